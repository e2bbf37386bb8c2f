/*
 * Lets the user pick a call screen layout and toggle display options while a preview shows the
 * result. onCreate fills the chip group from saved preferences, attaches listeners, and rounds the
 * top corners of two sample images. It then shows a two-column grid of layout options.
 * loadLayoutOptions renders the preview for the saved layout and sets "new" badges.
 * showLayoutPreview rebuilds the preview container for any layout key, reading the same
 * preferences as the chips. A banner ad is created once, loaded, and destroyed in onDestroy.
 */
package com.zenvovo.phoneapp.ui.activities.layout

import android.os.Bundle
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.inject.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import app.backup.FeatureFlags
import app.contacts.ContactsHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityLayoutBinding
import app.analytics.beVisibleIf
import app.analytics.logEvent
import app.analytics.visible
import helpers.FeatureBadgeHelper
import app.ads.getAdSize as getAdaptiveAdSize
import app.analytics.getContactPlaceholder
import utils.getRemoteConfig
import javax.inject.Inject
import app.handlers.AdLoadFailureListener as BannerAdListener
import layoutoptions.FeatureCheckedListener
import layoutoptions.LayoutAdapter
import layoutoptions.LayoutCheckedListener
import layoutoptions.LayoutOption
import app.ui.listeners2.SimToggleListener
import previews.inflateLayoutPreview
import previews.sampleContactImage

@AndroidEntryPoint
class LayoutActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityLayoutBinding.inflate(layoutInflater) }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { LayoutAdapter() }
    /**
     * Null until loadAds creates it, which keeps a second view out of the container; onDestroy
     * resets it.
     */
    private var adView: AdView? = null

    /**
     * Hilt injects this during super.onCreate, before showLayoutPreview uses it.
     */
    @Inject
    lateinit var contactsHelper: ContactsHelper

    @Inject
    lateinit var featureBadgeHelper: FeatureBadgeHelper

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar.toolbar, getString(R.string.layout))

        // Chips are checked before any listener is attached, so these initial check calls do not
        // trigger the listeners.
        setupChipViews(binding)
        setupImageShapes(binding)

        binding.layoutsList.apply {
            itemAnimator = null
            layoutManager = GridLayoutManager(this@LayoutActivity, 2)
            adapter = this@LayoutActivity.adapter
        }

        loadLayoutOptions()
        loadFeatureImage()
        loadAds()
    }

    private fun setupChipViews(binding: ActivityLayoutBinding) {
        if (prefs().isBubbleEnabled()) binding.fontBtnsCg.check(binding.showBigFont.id)
        if (prefs().isCallTypeEnabled()) binding.fontBtnsCg.check(binding.boldFont.id)
        // A missing key counts as true, as in showLayoutPreview, so the chip and the preview agree
        // when nothing is stored.
        if (prefs().sharedPreferences.getBoolean("SHOW_CS", true)) {
            binding.fontBtnsCg.check(binding.noPicChip.id)
        }
        binding.noPicChip.setOnCheckedChangeListener(LayoutCheckedListener(this, 0))
        binding.showBigFont.setOnCheckedChangeListener(SimToggleListener(this, 1))
        binding.boldFont.setOnCheckedChangeListener(
            FeatureCheckedListener(this)
        )
    }

    /**
     * Only the top corners change; the bottom corners keep the shape set in the layout.
     */
    private fun setupImageShapes(binding: ActivityLayoutBinding) {
        val cornerSize =
            resources.getDimension(R.dimen.circle_corner_size)
        binding.sampleImg.apply {
            // toBuilder starts from the current shape, so the other shape settings are kept.
            val builder = shapeAppearanceModel.toBuilder()
            builder.setTopLeftCornerSize(cornerSize)
            builder.setTopRightCornerSize(cornerSize)
            shapeAppearanceModel = builder.build()
        }
        binding.sampleImgSecondary.apply {
            val builder = shapeAppearanceModel.toBuilder()
            builder.setTopLeftCornerSize(cornerSize)
            builder.setTopRightCornerSize(cornerSize)
            shapeAppearanceModel = builder.build()
        }
    }

    fun showLayoutPreview(layoutKey: String) {
        val layoutView = layoutInflater.inflateLayoutPreview(layoutKey)
        // Safe calls skip the option for any preview layout that lacks these views.
        layoutView.findViewById<LinearLayout>(R.id.bubble_contact)
            ?.beVisibleIf(prefs().isBubbleEnabled())
        layoutView.findViewById<TextView>(R.id.contactCallType)
            ?.beVisibleIf(prefs().isCallTypeEnabled())
        if (prefs().sharedPreferences.getBoolean("SHOW_CS", true)) {
            layoutView.findViewById<ViewStub>(R.id.previewStub)
                ?.run {
                    // A ViewStub inflates only once, but each call here builds a fresh preview, so
                    // the stub is always new.
                    inflate()
                }
        }
        binding.layoutPreviewContainer.run {
            // Clears the old preview so only one is shown.
            removeAllViews()
            addView(layoutView)
        }
        // Layouts without a photo view end here, with no photo load.
        val photoView: ImageView = layoutView.findViewById<ImageView>(R.id.photo) ?: return
        photoView.background = null
        contactsHelper.loadContactPhoto(
            "",
            photoView, getContactPlaceholder(this)
        )
    }

    fun loadLayoutOptions() {
        // The saved layout key drives both the adapter's selection and the first preview.
        adapter.selectedLayout = prefs().getCallLayout()
        showLayoutPreview(adapter.selectedLayout)
        val optionsList = listOf(
            LayoutOption(
                "LAYOUT_COMPACT",
                getString(R.string.layout_compact),
                getString(R.string.recommended)
            ),
            LayoutOption("LAYOUT_IPHONE", getString(R.string.layout_iphone), ""),
            LayoutOption("LAYOUT_MATERIAL_3", getString(R.string.layout_material_3), "New"),
            LayoutOption("LAYOUT_DEFAULT", getString(R.string.layout_default), ""),
            LayoutOption("LAYOUT_HORIZON", getString(R.string.layout_horizon), ""),
            LayoutOption("LAYOUT_BLUE_BERRY", getString(R.string.layout_blueberry), ""),
            LayoutOption("LAYOUT_MINIMAL", getString(R.string.layout_minimal), ""),
            LayoutOption("LAYOUT_HUAWEI", getString(R.string.layout_huawei), ""),
        )
        // Index 0 keeps its "recommended" badge; for every other option the badge is replaced, so
        // a badge given in the list above is overwritten by either the new label or an empty
        // string.
        optionsList.forEachIndexed { index, layoutOption ->
            if (index != 0) {
                // A new feature's badge is shown once, then remembered as seen.
                val badge =
                    if (featureBadgeHelper.newFeatureKeys.contains(layoutOption.key)) {
                        val shownKey = "feature_shown_" + layoutOption.key
                        val badgePrefs = featureBadgeHelper.prefs
                        // Example: the first time a key in newFeatureKeys is seen, its flag is
                        // false, so the flag is saved and the option shows the new label; on the
                        // next visit the flag is true and the badge is empty.
                        if (!badgePrefs.getBoolean(shownKey, false)) {
                            badgePrefs.edit().putBoolean(shownKey, true).apply()
                            getString(R.string.new_)
                        } else ""
                    } else ""
                layoutOption.badge = badge
            }
        }
        adapter.submitList(optionsList)
    }

    private fun loadFeatureImage() {
        Glide.with(this)
            .load(sampleContactImage())
            .centerCrop()
            .into(binding.sampleImg)
    }

    private fun loadAds() {
        // With ads off, nothing is created and the container keeps its state.
        if (FeatureFlags.isAdsEnabled()) {
            if (adView == null) {
                adView = AdView(this).apply {
                    adUnitId = getRemoteConfig().getString("banner_for_some_places")
                    adListener = BannerAdListener()
                }
                binding.adViewContainer.addView(adView)
                // The ad size is set once, right after creation and before any loadAd call.
                val adSize = getAdaptiveAdSize(this)
                adView?.setAdSize(adSize)
            }
            // A failure while building or loading the request is printed and logged, and the
            // container is still made visible.
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                logEvent { "BannerLoadingError" }
            }
            binding.adViewContainer.visible()
        }
    }

    override fun onDestroy() {
        // Frees the ad's resources; clearing the field stops later use of a destroyed view.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
}
