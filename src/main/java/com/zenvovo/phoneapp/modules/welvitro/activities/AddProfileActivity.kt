/*
 * Runs a screen for creating a profile, where the user picks an icon, a ringtone, a ring volume
 * and schedule fields, and sees a banner about missing system permissions. onCreate inflates the
 * layout, resolves a default ringtone, attaches click handlers and fills the ringtone label and
 * the permission banner. The icon dialog reports back through onIconDialogIconsSelected, and the
 * ringtone picker reports back through onActivityResult with request code 5. ringtoneUri, iconId
 * and the issues list are shared state that refreshRingtone, the icon callback and refreshIssues
 * read and rewrite. ui and issueUi must be bound before either refresh method runs, and onCreate
 * keeps that order.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.MenuItem
import core.AppContextHolder
import app.dialog.AddProfileClickListener
import app.inject.BaseActivity
import app.dialog.ButtonClickListener
import app.dialog.ClickActionListener
import app.dialog.ViewClickAction
import app.ui.binding.FilterPanelBinding
import databinding.IssueLayoutBinding as IssueBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.R
import app.iconpack.ProfileIconPackProvider as WelviTroDb
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import app.dialer.listeners.ShareClickListener
import com.maltaisn.icondialog.data.Icon as IconItem
import com.maltaisn.icondialog.pack.IconPack
import com.maltaisn.icondialog.IconDialogSettings as IconPickerConfig
import com.maltaisn.icondialog.IconDialog as IconPickerDialog
import com.maltaisn.icondialog.filter.DefaultIconFilter as IconSource
import issues.IssueItem
import java.util.Calendar
import app.ui.listeners.ActionClickListener2
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.DispatchingClickListener2
import app.ui.listeners.IgnoreCallClick
import listeners.StatusClickListener
import app.backup.RingtoneUtils
import app.utils.ActivityUtils
import app.analytics.AppUtils
import app.analytics.getAudioManager
import javax.inject.Inject

class AddProfileActivity : BaseActivity(),IconPickerDialog.Callback {

    /**
     * Starting icon id: onCreate draws the pack's icon with this id, and each icon selection
     * overwrites it.
     */
    var iconId = 196

    /**
     * A null value means no ringtone: refreshRingtone then shows the no_ringtone text and hides
     * the volume controls.
     */
    var ringtoneUri: Uri? = null
    @Inject
    lateinit var joltRingtoneHelper: RingtoneUtils

    /**
     * The four schedule values are cleared together by resetSchedule.
     */
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var startTime: Calendar? =null
    var endTime: Calendar? = null


    lateinit var ui:FilterPanelBinding
    lateinit var issueUi: IssueBinding
    var profileId =0

    val issues = mutableListOf<IssueItem>()
    var pendingName: String? = null
    var pendingRequestCode: Int = -1

    var repeatStart : Calendar?=null
    var repeatEnd: Calendar?=null
    var intentAction = ""

    /**
     * The dialog reads icons from the same pack that onCreate uses to draw the initial icon.
     */
    override val iconDialogIconPack: IconPack? get() = WelviTroDb.getInstance(this)

    override fun onIconDialogIconsSelected(dialog: IconPickerDialog, icons: List<IconItem>) {
        // Only the last selected icon counts; an empty list returns early, leaving iconId and the
        // image as they were.
        val selected = icons.lastOrNull() ?: return
        AppUtils.log("icon id - " + selected.id)
        iconId = selected.id
        ui.iconView.setImageDrawable(selected.drawable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick or any other request code leaves ringtoneUri unchanged. A null intent
        // or a missing picked-URI extra sets it to null, which the screen shows as no ringtone.
        if (resultCode == RESULT_OK && requestCode == 5) {
            ringtoneUri =
                if (intent != null) {
                    intent.getParcelableExtra<Parcelable>("android.intent.extra.ringtone.PICKED_URI") as Uri?
                } else {
                    null
                }
            refreshRingtone()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = FilterPanelBinding.inflate(layoutInflater)
        setContentView(ui.root)

        // If the helper throws any Exception, AppUtils supplies the default ringtone instead.
        ringtoneUri = try {
            joltRingtoneHelper.defaultRingtone()
        } catch (e: Exception) {
            AppUtils.getDefaultRingtone()
        }

        val toolbar = ui.includedItem.toolbar
        toolbar.title = getString(R.string.add_profile_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val application = AppContextHolder.application
        // The analytics event is logged only when the application holder is set, and is silently
        // skipped otherwise.
        if (application != null) {
            ActivityUtils.log("Analytics triggered " + "SV_ADD_PROFILE")
            FirebaseAnalytics.getInstance(application).logEvent("SV_ADD_PROFILE", null)
        }

        SwitchDateTimeDialogFragment
            .newInstance(getString(R.string.edit_time_picker_ok), getString(
                R.string.edit_time_picker_cancel),
                getString(R.string.action_clear)
            )

        // Reuse the icon dialog restored by the fragment manager, otherwise build a new one
        val iconDialog = supportFragmentManager.findFragmentByTag("icon_dialog")
                as IconPickerDialog?
            ?: IconPickerConfig(
                IconSource(),
                IconPickerDialog.SearchVisibility.IF_LANGUAGE_AVAILABLE,
                IconPickerDialog.HeadersVisibility.STICKY,
                IconPickerDialog.TitleVisibility.IF_SEARCH_HIDDEN,
                R.string.add_power_profile,
                1,
                false,
                true,
                false
            ).let { config ->
                IconPickerDialog().also { it.settings = config }
            }

        // Each click builds a fresh listener from this activity and an integer and hands it the
        // view, so no listener object outlives a click.
        ui.detailView.setOnClickListener {
            ShareClickListener(this, 1).onClick(it)
        }


        // The stub is inflated here, once, and issueUi must be bound before the refreshIssues call
        // below and every later onResume.
        issueUi = IssueBinding.bind(ui.stubView.inflate())

        issueUi.actionView.setOnClickListener {
            AddProfileClickListener(this, 0).onClick(it)
        }

        ui.statusView.setOnClickListener {
            StatusClickListener(this, 1).onClick(it)
        }

        ui.titleView.setOnClickListener {
            IgnoreCallClick(this, 1).onClick(it)
        }
        ui.valueView.setOnClickListener {
            DispatchClickListener(this, 2).onClick(it)
        }
        ui.summaryView.setOnClickListener {
            ActionClickListener2(this, 1).onClick(it)
        }
        ui.applyButton.setOnClickListener {
            DispatchingClickListener2(this, 2).onClick(it)
        }
        // Starts the volume slider at full: progress and range both take the ring stream's
        // maximum, so a maximum of 7 gives progress 7 of 7.
        getAudioManager(this).getStreamMaxVolume(AudioManager.STREAM_RING)
            .also { max -> ui.seekBar.progress = max }
            .also { max -> ui.seekBar.max = max }

        // Runs after ringtoneUri is resolved above, so the label reflects the helper's default or
        // the fallback.
        refreshRingtone()

        ui.iconView.setOnClickListener ( ViewClickAction(0,iconDialog,this))

        // If the pack is null or has no icon with iconId, the chain stops and the icon view keeps
        // its layout image.
        WelviTroDb.getInstance(this)
            ?.getIcon(iconId)
            ?.drawable
            ?.run { ui.iconView.setImageDrawable(this) }


        ui.hintView.setOnClickListener {
            ClickActionListener(this, 0).onClick(it)
        }

        ui.labelView.setOnClickListener {
            ButtonClickListener(this, 0).onClick(it)
        }


        refreshIssues()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, but the item is still passed to super, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Permissions are re-checked each time the screen resumes, so access granted in system
     * settings updates the banner.
     */
    override fun onResume() {
        super.onResume()
        refreshIssues()
    }

    fun refreshIssues() {

        // The list is rebuilt from scratch on every call, so repeated refreshes never add
        // duplicate issues.
        issues.clear()
        val ctx = this@AddProfileActivity
        val access = permissionHelper().hasNotificationPolicyAccess()
        // intentAction starts empty, so this issue appears only after it is set to
        // "action_manage_ringing" and access is missing.
        if (!access && intentAction == "action_manage_ringing") {
            issues.add(
                IssueItem(
                    "RINGER_SYSTEM", R.string.issue_ringer_volume,
                    R.string.issue_ringer_volume_summary, R.drawable.ic_baseline_policy_24,
                    R.string.issue_btn_sys_access
                )
            )
        }

        // This check asks whether the app may modify system settings; without that permission the
        // WRITE_SETTINGS issue is added.
        val canModifySettings = Settings.System.canWrite(ctx)
        if (!canModifySettings) {
            issues.add(
                IssueItem(
                    "WRITE_SETTINGS",
                    R.string.issue_apply_system_settings,
                    R.string.issue_apply_system_settings_summary,
                    R.drawable.ic_baseline_settings_24,
                    R.string.issue_btn_overlay_access
                )
            )
        }

        // The banner shows only the first issue plus a count. When both checks fail, the
        // RINGER_SYSTEM text is shown because it was added first, and the count uses issue_count
        // with 2.
        if (!issues.isNullOrEmpty()) {
            val issue = issues.first()

            issueUi.item.titleView.text = getString(issue.titleRes)
            issueUi.item.subtitleView.text = getString(issue.messageRes)
            issueUi.item.iconView.setImageResource(issue.iconRes)
            issueUi.actionView.text = getString(issue.actionRes)

            val msg =
                if (issues.size == 1)
                    getString(R.string.issue_one)
                else
                    ctx.getString(R.string.issue_count, issues.size)

            issueUi.countView.text = msg

        }
        // The whole banner is hidden when no issue was found, so the texts set on earlier calls
        // stay but are not visible.
        AppUtils.setVisible(
            issueUi.issuesLayout,
            !issues.isNullOrEmpty()
        )
    }


    /**
     * Clears all four schedule values and restores the placeholder texts on the schedule views.
     */
    fun resetSchedule() {
        startDate = null
        startTime = null
        endTime = null
        endDate = null
        ui.valueView.setText(R.string.appliance_tap_to_set)
        ui.titleView.setText(R.string.schedule)
    }

    /**
     * With a URI, the label shows the helper's title, or the unknown text when the title is null.
     * Without one, the volume layout is hidden and the label shows no_ringtone.
     */
    fun refreshRingtone() {
        ringtoneUri?.let { it ->
            val ringtone =  joltRingtoneHelper.getTitle(it)
                ?: getString(R.string.unknown)
            ui.summaryView.text = ringtone
        }

        AppUtils.setVisible(ui.volumeLayout, ringtoneUri != null)
        if (ringtoneUri == null) {
            val noRing = getString(R.string.no_ringtone)
            ui.summaryView.text = noRing
        }
    }

    companion object{
        const val DEFAULT_STATE = 0
    }

}
