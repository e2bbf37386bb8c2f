/*
 * Shows a card for each SIM entry except the first, with its label, current ringtone title and a
 * slot-based icon tinted in the SIM's colour. Each card gets a click listener for its entry. A
 * non-empty result from `SimPickContract` stores the selection and rebuilds the whole list. An
 * issue banner for ringer restriction and missing write-settings permission is recomputed on every
 * resume.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.zenvovo.phoneapp.R
import actions.IssueResolveClickListener
import views.ViewFinder
import databinding.CardSimEntryBinding
import databinding.IssueLayoutBinding
import databinding.SimListBinding
import app.analytics.defaultColor
import app.analytics.log
import app.analytics.setVisible
import app.analytics.tint
import ringtones.SimClickListener as MultiClickListener
import app.backup.RingtoneUtils
import issues.IssueItem
import ringtones.SimBaseActivity
import ringtones.SimPickContract
import calls.CallLogUtils
import java.util.ArrayList
import javax.inject.Inject

class SIMRingtonesActivity : SimBaseActivity() {

    @Inject
    lateinit var joltRingtoneHelper: RingtoneUtils

    /**
     * Set only by `resultLauncher`, and only with a non-empty value.
     */
    private var selectedSim: String = ""

    private lateinit var issueUi: IssueLayoutBinding

    /**
     * Inflated on first access, which is the `setContentView` call in `onCreate`.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { SimListBinding.inflate(layoutInflater) }

    val resultLauncher =
        registerForActivityResult(SimPickContract()) { value ->
            if (value.isNotEmpty()) {
                selectedSim = value
                populateSimList()
            }
        }

    private val issues = ArrayList<IssueItem>()

    private fun updateIssues() {
        issues.clear()

        // Unlike the per-contact screen, the ringer restriction counts here regardless of ringing
        // type and uses the recommended description.
        if (soundSettings().isRingerModeRestricted()) {
            issues += IssueItem(
                "RINGER_SYSTEM",
                R.string.device_ringer_mode_restricted,
                R.string.ringer_recommended_desc,
                R.drawable.ic_sound_setting_outline_red,
                R.string.change_mode
            )
        }

        if (!Settings.System.canWrite(this@SIMRingtonesActivity)) {
            issues += IssueItem(
                "WRITE_SETTINGS",
                R.string.write_system_settings_required,
                R.string.write_settings_desc,
                R.drawable.ic_settings_red_24dp,
                R.string.grant
            )
        }

        issueUi.apply {
            if (issues.isNotEmpty()) {
                val issue = issues.first()

                issueItem.apply {
                    tvPrimary.text = getString(issue.titleRes)
                    tvSecondary.text = getString(issue.descriptionRes)
                    icon.setImageResource(issue.iconRes)
                }

                btnGrooveIssue.text = getString(issue.actionRes)

                tvPillLabel.text = if (issues.size == 1) getString(R.string.pill_label_1_issue)
                else getString(R.string.pill_label_multiple_issues, issues.size)
            }

            issuesLayout.setVisible(issues.isNotEmpty())
        }
    }

    private fun populateSimList() {
        // Clearing first keeps a rebuild from duplicating cards.
        viewBinding.simContainer.removeAllViews()
        // `removeAt` is called on this result, so it must be a mutable list; for example, three
        // entries yield two cards.
        val sims = CallLogUtils.getSimEntries(this)
        // The first entry is not listed
        if (sims.isNotEmpty()) sims.removeAt(0)
        sims.forEach {
            log("Handle ID - ${it.handle.id}")
            // The ringtone URI is looked up per handle id, and a null title falls back to the
            // unknown-title string.
            val disp = joltRingtoneHelper.uriFor(it.handle.id)
            val itemBinding = CardSimEntryBinding.inflate(layoutInflater)
            val myView = itemBinding.root.apply {
                val clicker = MultiClickListener(1, this@SIMRingtonesActivity, it)
                setOnClickListener(clicker)
            }

            itemBinding.simCardSimName.text = it.label
            itemBinding.simCardRingtoneTitle.text =
                joltRingtoneHelper.titleFor(disp) ?: getString(R.string.unknown)
            // Slots 1 and 2 get numbered SIM icons, and any other slot gets a different icon.
            val image = when (it.slot) {
                1 -> ContextCompat.getDrawable(this@SIMRingtonesActivity, R.drawable.ic_baseline_sim_card_24_first)
                2 -> ContextCompat.getDrawable(this@SIMRingtonesActivity, R.drawable.ic_baseline_sim_card_24_second)
                else -> ContextCompat.getDrawable(this@SIMRingtonesActivity, R.drawable.ic_round_save_alt_24)
            }
            var color = it.color
            // A colour of zero uses the default colour instead.
            if (color == 0) color = defaultColor(this@SIMRingtonesActivity)
            itemBinding.simCardIcon.setImageDrawable(image)
            itemBinding.simCardIcon.tint(color)

            viewBinding.simContainer.addView(myView)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)

        ViewFinder.setupToolbar(
            this,
            viewBinding.toolbarLayout.toolbar,
            getString(R.string.ringtones)
        )

        issueUi = IssueLayoutBinding.bind(viewBinding.issueStub.inflate())
        // Wires the banner's action button; the banner content itself is filled later by
        // `updateIssues`.
        issueUi.btnGrooveIssue.setOnClickListener(IssueResolveClickListener(this, 4))

        // Built once here; after this, the list is rebuilt only on a pick result.
        populateSimList()
    }

    override fun onResume() {
        // Runs on each resume, so issues resolved outside the app disappear when the user comes
        // back.
        updateIssues()
        super.onResume()
    }
}
