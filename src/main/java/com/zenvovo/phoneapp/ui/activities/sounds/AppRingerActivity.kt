/*
 * Lets the user pick between two ringer engines, shown as checkable cards built in code. onCreate
 * inflates the layout and checks that each required child view exists. It wraps those views in an
 * AppRingerBinding and reads the stored choice from the APP_RINGER preference into selectedRinger.
 * Only then does it call renderOptions, which needs both binding and selectedRinger set.
 * renderOptions rebuilds the whole card list on each call, and taps on cards and on the save
 * button go to separate listener objects that receive this activity.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import views.ViewFinder
import settings.RingerItem
import settings.RingerOption
import app.analytics.AppUtils
import app.inject.BaseActivity
import app.ui.adapter.RingerOptionClickListener
import app.ui.binding.AppRingerBinding
import app.ui.binding.ToolbarBinding
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import settings.AppRingerSaveListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.R

class AppRingerActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other member reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AppRingerBinding
    /**
     * Holds a ringer option id; a card is drawn checked only when its id equals this exactly, so
     * an empty or unknown value leaves both cards unchecked.
     */
    var selectedRinger: String = ""

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun renderOptions() {
        // Clearing first lets renderOptions run again after selectedRinger changes without
        // stacking a second copy of the cards and dividers.
        binding.optionsContainer.removeAllViews()
        // The two ringer engines, each with the features it supports
        val options = listOf(
            RingerOption(
                id = "RINGER_SYSTEM",
                title = getString(R.string.app_ringer_card_1_title),
                subtitle = getString(R.string.system_recommended),
                features = listOf(
                    RingerItem(getString(R.string.app_ringer_card_1_feature_1), true),
                    RingerItem(getString(R.string.app_ringer_card_1_feature_2), true),
                    RingerItem(getString(R.string.app_ringer_card_1_feature_3), true),
                    RingerItem("Video sound, custom audio, manage calls ringing & group ringtones not supported.", false)
                )
            ),
            RingerOption(
                id = "RINGER_JOLT",
                title = getString(R.string.ringer_card_1_title),
                subtitle = getString(R.string.ringer_card_1_subtitle),
                features = listOf(
                    RingerItem(getString(R.string.ringer_card_1_feature_1), true),
                    RingerItem(getString(R.string.ringer_card_1_feature_2), true),
                    RingerItem(getString(R.string.ringer_card_1_feature_3), false),
                    RingerItem(getString(R.string.app_ringer_card_1_feature_2), false),
                    RingerItem(getString(R.string.ringer_card_1_feature_5), false)
                )
            )
        )
        // The index drives the divider rule below; isSelected compares ids, so with selectedRinger
        // set to RINGER_JOLT the second card is checked and the first is not.
        options.forEachIndexed { index, opt  ->
            val isSelected = selectedRinger == opt.id
            // Inflating with a null parent drops the row root's own layout_ attributes; addView
            // later gives it the container's default layout params instead.
            val view = layoutInflater.inflate(R.layout.row_ringer_option, null, false)
            // Each lookup throws a NullPointerException naming the missing resource, so a layout
            // mismatch fails here instead of later.
            val descriptionView = ViewFinder.findChildViewById(view, R.id.description) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.description))
            val featuresLayout = ViewFinder.findChildViewById(view, R.id.features) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.features))
            // The inflated row's root must itself be a MaterialCardView, or this cast throws
            // ClassCastException.
            val mainCard = view as MaterialCardView
            val titleView = ViewFinder.findChildViewById(view, R.id.title) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            mainCard.isChecked = isSelected
            titleView.text = opt.title
            descriptionView.text = opt.subtitle
            // The listener is given the whole option, so it knows which card was tapped without
            // reading view state.
            mainCard.setOnClickListener(RingerOptionClickListener(1,this, opt))

            // One row per feature, in list order: three available and one unavailable for the
            // system option, and two available and three unavailable for the other.
            opt.features.forEach { feature ->
                val row = layoutInflater.inflate(
                    R.layout.row_ringer_option_feature,
                    null,
                    false
                )
                val featureText = ViewFinder.findChildViewById(row, R.id.feature_text) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + row.resources.getResourceName(R.id.feature_text))
                val featureIcon = ViewFinder.findChildViewById(row, R.id.icon) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + row.resources.getResourceName(R.id.icon))
                val featureRow = row as LinearLayout

                // Availability picks the icon, its tint and its background together: a check on
                // teal_200 over teal_light, or a close mark on color_disabled over
                // color_disabled_high.
                featureIcon.setImageResource(
                    if (feature.isAvailable)
                        R.drawable.vic_check
                    else
                        R.drawable.vic_close
                )
                val iconId = if (feature.isAvailable) R.color.teal_200 else R.color.color_disabled
                AppUtils.setImageTint(featureIcon, getColor(iconId))
                featureIcon.backgroundTintList = ColorStateList.valueOf(getColor(if (feature.isAvailable) R.color.teal_light else R.color.color_disabled_high))
                featureText.text = feature.text

                featuresLayout.addView(featureRow)
            }

            // Spacing between option cards
            if (index > 0){
                // Added before every card except the first, so two options get one divider between
                // them and no leading gap; its height is the divider_tiny dimension in pixels.
                val divider = View(this)
                val height = resources.getDimensionPixelSize(R.dimen.divider_tiny)
                divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                binding.optionsContainer.addView(divider)
            }
            binding.optionsContainer.addView(mainCard)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_app_ringer, null, false)
        // The result is discarded; this lookup only proves that buttons_layout exists and throws
        // otherwise.
        ViewFinder.findChildViewById(view, R.id.buttons_layout) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttons_layout))
        val optionsContainer = ViewFinder.findChildViewById(view, R.id.options_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.options_container))
        val saveButton = ViewFinder.findChildViewById(view, R.id.proceed) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.proceed))
        val toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_layout))
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val root = view as RelativeLayout
        // Must be set before the lines below, since setupToolbar, the save listener and
        // renderOptions all read binding.
        binding = AppRingerBinding(root, optionsContainer, saveButton, toolbarBinding)
        setContentView(root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.app_ringer_toolbar_title))
        binding.saveButton.setOnClickListener(AppRingerSaveListener(this, 3))
        // Falls back to RINGER_SYSTEM both when the key is absent and when getString returns null,
        // so with nothing stored the first card is checked.
        selectedRinger = prefs().preferences.getString("APP_RINGER", "RINGER_SYSTEM") ?: "RINGER_SYSTEM"
        // Runs last so the cards reflect the value just read.
        renderOptions()
    }

}
