/*
 * Lets the user choose how a call rings: the system ringtone, a custom audio clip or a video,
 * starting from the type, paths and group flag passed in the launching intent. The string
 * `ringingType` drives everything. It sets which radio is checked, which selection rows are
 * visible and whether the system ringtone label is filled in. Picked audio always goes through
 * `AudioTrimmer` with durations 5 and 40 before its URI is stored in `ringtonePath`. An issue
 * banner is rebuilt on every resume, and any playing ringtone or player is released on pause and
 * stop. When ads are enabled, a banner is created once in `onCreate` and destroyed in `onDestroy`.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import android.content.Intent
import android.media.Ringtone
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import ads.AdSizeProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import analytics.AnalyticsEvent
import views.ViewFinder
import app.ui.binding.AudioRouteBinding
import databinding.IssueLayoutBinding
import app.analytics.hideView
import app.analytics.log
import app.analytics.logEvent
import app.analytics.makeClickable
import app.analytics.setVisible
import handlers.SystemRadioListener
import app.backup.FeatureFlags
import app.backup.RingtoneUtils
import app.handlers.ActionClickListener
import app.handlers.SettingsClickListener
import app.handlers.ToggleOrPickClickListener
import app.handlers.ViewClickDispatcher
import app.handlers.MultiClickListener
import app.handlers.AdLoadListener as AdListenerImpl
import ringtones.AudioRadioListener
import issues.IssueItem
import ringtones.RingtoneActivityBase
import ringtones.SystemRingtonePickListener as ShareClickListener
import ringtones.VideoRadioListener
import calls.CallLogUtils
import trimmer.AudioTrimmer
import trimmer.TrimType as TrimMode
import java.util.ArrayList
import javax.inject.Inject

class RingtoneSettingActivity : RingtoneActivityBase() {

    @Inject
    lateinit var joltRingtoneHelper: RingtoneUtils

    /**
     * Assigned in `onCreate`; `resetPlayback` and the update methods read it, so they must not run
     * before `onCreate`.
     */
    lateinit var viewBinding: AudioRouteBinding
    private lateinit var issueUi: IssueLayoutBinding

    /**
     * Playback handles owned by this activity; `resetPlayback` stops and clears both.
     */
    var mediaPlayer: ExoPlayer? = null
    var ringtone: Ringtone? = null

    private var adView: AdView? = null

    override fun onDestroy() {
        // Destroyed and cleared before `super.onDestroy()`, so the ad view is not kept past this
        // activity.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
    /**
     * Compared by exact string against "RINGING_TYPE_SYSTEM", "RINGING_TYPE_VIDEO" and
     * "RINGING_TYPE_AUDIO". An empty or unknown value matches none, which leaves all radios
     * unchecked and both selection rows hidden.
     */
    var ringingType = ""
    /**
     * An empty value means nothing is chosen yet; in system mode `updateSystemRingtoneLabel`
     * replaces it with the default ringtone URI.
     */
    var ringtonePath = ""
    var videoPath = ""
    private var customContactGroup = false

    private val ringtonePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            // A cancelled pick returns no URI, and nothing happens; a returned URI is handed to
            // the trimmer, whose result comes back through `audioTrimLauncher`.
            if (uri != null) {
                logEvent(
                    AnalyticsEvent("AUDIO_TRIM_STARTED", 1)
                )

                val trimmer = AudioTrimmer(uri.toString()).apply {
                    options.trimType = TrimMode.MIN_MAX_DURATION
                    options.durations = longArrayOf(5L, 40L)
                    options.flag = false
                }

                trimmer.start(this, audioTrimLauncher)
            }
        }

    private val audioTrimLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (uri != null) {
                // Stores the trimmed clip's URI. The label refresh after it only changes text when
                // the type is system.
                ringtonePath = uri.toString()
                updateSystemRingtoneLabel()
            }
        }

    /**
     * Rebuilt from scratch on each `updateIssues` call; its order sets which issue the banner
     * shows, since only the first is displayed.
     */
    val issues = ArrayList<IssueItem>()

    fun updateIssues() {
        issues.clear()

        // The ringer restriction only counts as an issue in audio or video mode; in system mode it
        // is ignored.
        if (soundSettings().isRingerModeRestricted() && (ringingType == "RINGING_TYPE_AUDIO" || ringingType == "RINGING_TYPE_VIDEO")) {
            issues += IssueItem(
                "RINGER_SYSTEM",
                R.string.device_ringer_mode_restricted,
                R.string.ringer_restriction_desc,
                R.drawable.ic_sound_setting_outline_red,
                R.string.change_mode
            )
        }

        if (!Settings.System.canWrite(this@RingtoneSettingActivity)) {
            issues += IssueItem(
                "WRITE_SETTINGS",
                R.string.write_system_settings_required,
                R.string.write_settings_desc,
                R.drawable.ic_settings_red_24dp,
                R.string.grant
            )
        }

        issueUi.apply {
            // With no issues, the texts keep whatever they last held, but the whole layout is
            // hidden below.
            if (issues.isNotEmpty()) {
                val issue = issues.first()

                issueItem.apply {
                    tvPrimary.text = getString(issue.titleRes)
                    tvSecondary.text = getString(issue.descriptionRes)
                    icon.setImageResource(issue.iconRes)
                }

                btnGrooveIssue.text = getString(issue.actionRes)

                // For example, one issue shows the single-issue label, while two issues format the
                // multiple-issue label with 2.
                tvPillLabel.text = if (issues.size == 1) getString(R.string.pill_label_1_issue)
                else getString(R.string.pill_label_multiple_issues, issues.size)
            }

            issuesLayout.setVisible(issues.isNotEmpty())
        }
    }

    private fun updateRingingTypeRadios() {
        log("Ringing Type $ringingType")
        // Called in `onCreate` before the check-change listeners are attached, so setting
        // `isChecked` here does not trigger them.
        viewBinding.systemSound.isChecked = ringingType == "RINGING_TYPE_SYSTEM"
        viewBinding.videoSound.isChecked = ringingType == "RINGING_TYPE_VIDEO"
        viewBinding.audioSound.isChecked = ringingType == "RINGING_TYPE_AUDIO"
    }

    fun updateSelectionViews() {
        viewBinding.apply {
            selectSystemRingtone.setVisible(ringingType == "RINGING_TYPE_SYSTEM")
            selectCustomRingtone.setVisible(ringingType == "RINGING_TYPE_AUDIO")
            // Exactly one of these two views is visible, depending on whether a path is set.
            categoryText.setVisible(ringtonePath.isEmpty())
            categorySelected.setVisible(ringtonePath.isNotEmpty())
            // The video option appears only when a video path was passed in.
            videoSound.setVisible(videoPath.isNotEmpty())
        }
        updateSystemRingtoneLabel()
    }

    fun updateSystemRingtoneLabel() {
        if (ringingType == "RINGING_TYPE_SYSTEM") {
            // The default is written back into `ringtonePath`, so later reads and saves see that
            // URI rather than an empty string.
            if (ringtonePath.isEmpty()) ringtonePath = joltRingtoneHelper.defaultUri().toString()

            log("System Ringtone path > $ringtonePath")

            // `titleFor` may return null, and the label then falls back to the unknown-title
            // string.
            viewBinding.systemRingtoneName.text = joltRingtoneHelper.titleFor(Uri.parse(ringtonePath))
                ?: getString(R.string.unknown)
        }
    }

    /**
     * Null checks make repeated calls harmless; `onPause` and `onStop` both call it, and the
     * second call only resets the button text.
     */
    fun resetPlayback() {
        ringtone?.stop()
        ringtone = null
        mediaPlayer?.release()
        mediaPlayer = null
        viewBinding.playButton.text = getString(R.string.play)
    }

    public override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs for every result, whatever its request or result code.
        startSimSelection()

        // An OK result for request code 2 with a URI starts the same trim flow as
        // `ringtonePickerLauncher`.
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            val uri = data.data
            if (uri != null) {
                logEvent(
                    AnalyticsEvent("AUDIO_TRIM_STARTED", 1)
                )

                val trimmer = AudioTrimmer(uri.toString()).apply {
                    options.trimType = TrimMode.MIN_MAX_DURATION
                    options.durations = longArrayOf(5L, 40L)
                    options.flag = false
                }

                trimmer.start(this, audioTrimLauncher)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = AudioRouteBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        ViewFinder.setupToolbar(
            this,
            viewBinding.toolbarLayout.toolbar,
            getString(R.string.ringing_type_group)
        )

        // Missing extras become empty strings, or false for the group flag.
        ringingType = intent.getStringExtra("RINGING_TYPE").orEmpty()
        ringtonePath = intent.getStringExtra("RINGTONE_PATH").orEmpty()
        videoPath = intent.getStringExtra("VIDEO_PATH").orEmpty()
        customContactGroup = intent.getBooleanExtra("CUSTOM_CONTACT_GROUP", false)

        log("Type : $ringingType, Ringtone Path : $ringtonePath, Video Path : $videoPath")

        viewBinding.apply {
            // The dual-SIM row is shown only on dual-SIM devices and never for a custom contact
            // group.
            manageDualSimRingtones.setVisible(!customContactGroup && CallLogUtils.isDualSim(this@RingtoneSettingActivity))
            manageDualSimRingtones.setOnClickListener(SettingsClickListener(this@RingtoneSettingActivity, 4))

            playButton.setOnClickListener(MultiClickListener(this@RingtoneSettingActivity, 5))
            saveButton.setOnClickListener(ActionClickListener(this@RingtoneSettingActivity, 2))
            selectSystemRingtone.makeClickable()
            selectCustomRingtone.makeClickable()
            selectCustomRingtone.setOnClickListener(ToggleOrPickClickListener(this@RingtoneSettingActivity, 1))
            selectSystemRingtone.setOnClickListener(ShareClickListener(this@RingtoneSettingActivity))
        }

        updateRingingTypeRadios()

        viewBinding.audioSound.setOnCheckedChangeListener(AudioRadioListener(this))

        viewBinding.videoSound.setOnCheckedChangeListener(VideoRadioListener(this))

        viewBinding.systemSound.setOnCheckedChangeListener(SystemRadioListener(this, 1))

        // The stub is inflated once here; `updateIssues` needs `issueUi`, and its first call comes
        // from `onResume`, after this point.
        issueUi = IssueLayoutBinding.bind(viewBinding.issueStub.inflate())

        issueUi.btnGrooveIssue.setOnClickListener(ViewClickDispatcher(this@RingtoneSettingActivity, 5))

        // Runs after the extras are read, so visibility and the label reflect the incoming values.
        updateSelectionViews()

        if (FeatureFlags.isAdsEnabled) {
            // The ad view is created only once, with its unit id read from remote config under
            // "banner_for_some_places".
            if (adView == null) {
                adView = AdView(this@RingtoneSettingActivity).apply {
                    adUnitId = RemoteConfig.getInstance().getString("banner_for_some_places")
                }
                adView?.adListener = AdListenerImpl()
                viewBinding.adViewContainer.addView(adView)
                val adSize: AdSize = AdSizeProvider.get(this@RingtoneSettingActivity)
                adView?.setAdSize(adSize)
            }
            // A failure to build or load the request is caught, printed and logged as a
            // "BannerLoadingError" event.
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                logEvent(
                    AnalyticsEvent("BannerLoadingError", 1)
                )
            }
            viewBinding.adViewContainer.hideView()
        }
    }

    override fun onPause() {
        super.onPause()
        resetPlayback()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on each resume, so a permission or ringer mode changed elsewhere is reflected
        // when the user returns.
        updateIssues()
    }

    override fun onStop() {
        super.onStop()
        resetPlayback()
    }
}
