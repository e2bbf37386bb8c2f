/*
 * Shows a screen for choosing the contact avatar style: a two-column grid of styles from
 * ApiConstants.AVATAR_STYLES above a preview area that rotates through three sample layouts. Each
 * layout shows three sample contacts with avatars drawn in the currently saved style. Each
 * cycleAvatarPage call renders the page for pageIndex, advances the index and uses a
 * java.util.Timer to schedule an AvatarCycleTask 2000 ms later; onStart starts this cycle and
 * onStop cancels the timer. The style read in onCreate is kept in lastStyle so that onBackPressed
 * can ask for confirmation once it has changed. When ads are enabled, a banner AdView is built and
 * loaded in onCreate and destroyed in onDestroy.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import avatar.ContactAvatarDrawable
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import app.ui.callbacks.AdFailureListener as AvatarAdListener
import customization.AvatarCycleTask
import customization.BaseCustomizationActivity
import android.os.Bundle
import adapters.AvatarPicker
import app.backup.FeatureFlags
import app.config.ApiConstants
import app.contacts.ContactsHelper
import app.ui.binding.CompactTabsBinding
import databinding.ContactAvatarBinding
import app.ui.binding.FullTabsBinding
import app.ui.binding.TextTabsBinding
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import dagger.hilt.android.AndroidEntryPoint
import app.analytics.logEvent
import app.analytics.showView
import app.ads.getAdSize
import utils.getAvatarStyle
import utils.getRemoteConfig
import app.analytics.isFinishingOrDestroyed
import app.dialog.ButtonClickListener
import app.ui.listeners.LazyBinder
import java.util.Timer
import javax.inject.Inject

@AndroidEntryPoint
class ContactAvatarActivity : BaseCustomizationActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; the NONE mode relies
     * on every access happening on the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ContactAvatarBinding.inflate(layoutInflater) }
    /**
     * The grid's adapter (LazyBinder kind 3): a pick goes to CallbackDispatcher kind 6, which saves
     * the style and redraws the preview. NONE assumes main-thread access only.
     */
    val adapter: Lazy<AvatarPicker> = lazy(LazyThreadSafetyMode.NONE) {
        LazyBinder(this, 3)() as AvatarPicker
    }
    /**
     * Injected by Hilt during super.onCreate, and used to find the avatar source for every style
     * except "Letter".
     */
    @Inject
    lateinit var contactsHelper: ContactsHelper
    /**
     * Holds at most one pending AvatarCycleTask, because each new schedule first cancels and
     * clears the old timer.
     */
    private var timer: Timer? = null
    /**
     * Index of the page the next cycleAvatarPage call renders; it can reach 3 after the increment
     * and is wrapped back to 0 at the start of the following call.
     */
    var pageIndex = 0
    /**
     * Captured in onCreate and never updated, so onBackPressed compares against the style the
     * screen was opened with.
     */
    private var lastStyle = ""
    /**
     * Created only while null in onCreate and destroyed in onDestroy.
     */
    private var adView: AdView? = null

    // Shows the next sample layout with the current avatar style and schedules the one after it.
    fun cycleAvatarPage() {
        // Any pending task is dropped first, so a direct call such as the one from onStart doesn't
        // leave an older page change queued.
        timer?.cancel()
        timer = null

        // Read once per call, so all three sample avatars on the page use the same style.
        val avatarStyle = getAvatarStyle(this)
        // The container holds only the current page, because the old one is removed before the new
        // one is added.
        binding.pageContainer.removeAllViews()

        // Wraps the index: after page 2 has been shown, pageIndex is 3, and this resets it so that
        // page 0 is rendered next.
        if (pageIndex > 2) pageIndex = 0

        // These arrays are indexed together with the layout's three-element view arrays, so every
        // layout must offer three rows.
        val names = arrayOf(
            getString(R.string.john_doe),
            getString(R.string.jane_doe),
            getString(R.string.gustavo_fring)
        )
        val titles = arrayOf(
            getString(R.string.work),
            getString(R.string.home),
            getString(R.string.icon_19)
        )
        when (pageIndex) {
            0 -> {
                // This local binding shadows the activity's field, which is why the page is added
                // through this.binding below.
                val binding = TextTabsBinding.inflate(layoutInflater)
                val avatars = arrayOf(binding.avatar1, binding.avatar2, binding.avatar3)
                val name = arrayOf(binding.name1, binding.name2, binding.name3)
                val title = arrayOf(binding.title1, binding.title2, binding.title3)

                for (i in names.indices) {
                    name[i].text = names[i]
                    title[i].text = titles[i]

                    // The "Letter" style draws initials, every other style is loaded from the contacts helper.
                    val uri = if (avatarStyle == "Letter") ContactAvatarDrawable(
                        this
                    ).apply {
                        setName(names[i], names[i])
                    } else contactsHelper.getAvatarUri(avatarStyle, names[i])

                    // Exceptions thrown while starting the load are printed, and the loop goes on
                    // with the next contact.
                    try {
                        Glide.with(this)
                            .load(uri)
                            .circleCrop()
                            .into(avatars[i])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }

                this.binding.pageContainer.addView(binding.root)
            }

            1 -> {
                val binding = FullTabsBinding.inflate(layoutInflater)
                val icons = arrayOf(binding.icon1, binding.icon2, binding.icon3)
                val avatars = arrayOf(binding.avatar1, binding.avatar2, binding.avatar3)
                val name = arrayOf(binding.name1, binding.name2, binding.name3)
                val title = arrayOf(binding.title1, binding.title2, binding.title3)

                for (i in names.indices) {
                    name[i].text = names[i]
                    title[i].text = titles[i]
                    // Row icons come from avatarIcons at the same index, so that array needs at
                    // least as many entries as names.
                    icons[i].setImageResource(avatarIcons[i])

                    val uri = if (avatarStyle == "Letter") ContactAvatarDrawable(
                        this
                    ).apply {
                        setName(names[i], names[i])
                    } else contactsHelper.getAvatarUri(avatarStyle, names[i])

                    try {
                        Glide.with(this)
                            .load(uri)
                            .circleCrop()
                            .into(avatars[i])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }

                this.binding.pageContainer.addView(binding.root)
            }

            2 -> {
                val binding = CompactTabsBinding.inflate(layoutInflater)
                val avatars = arrayOf(binding.avatar1, binding.avatar2, binding.avatar3)
                // The compact layout has only labels, so titles is not used on this page.
                val name = arrayOf(binding.label1, binding.label2, binding.label3)

                for (i in names.indices) {
                    name[i].text = names[i]

                    val uri = if (avatarStyle == "Letter") ContactAvatarDrawable(
                        this
                    ).apply {
                        setName(names[i], names[i])
                    } else contactsHelper.getAvatarUri(avatarStyle, names[i])

                    try {
                        Glide.with(this)
                            .load(uri)
                            .circleCrop()
                            .into(avatars[i])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }

                this.binding.pageContainer.addView(binding.root)
            }
        }

        pageIndex++
        if (!this.isFinishingOrDestroyed()) {
            timer?.cancel()
            timer = null
            timer = Timer()
            timer?.schedule(AvatarCycleTask(this), 2000)
        }
    }

    override fun onStart() {
        super.onStart()
        // Renders a page right away; the block below then replaces the timer that cycleAvatarPage
        // just armed, so one task stays pending.
        cycleAvatarPage()

        if (!this.isFinishingOrDestroyed()) {
            timer?.cancel()
            timer = null
            timer = Timer()
            timer?.schedule(AvatarCycleTask(this), 2000)
        }
    }

    override fun onStop() {
        // Cancelling here stops page changes while the screen isn't visible; onStart resumes from
        // the current pageIndex.
        timer?.cancel()
        timer = null
        super.onStop()
    }

    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Saved before any pick, so a later change can be detected when the user goes back.
        lastStyle = getAvatarStyle(this)
        binding.apply {
            setupToolbar(toolbarLayout.toolbar, getString(R.string.avatar))
            binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
            binding.toolbarLayout.toolbar.setNavigationOnClickListener(ButtonClickListener(this@ContactAvatarActivity, 4))

            // Applies the corner radius to two corners of the avatar preview.
            val radius = resources.getDimension(R.dimen.corner_radius_high)
            binding.avatarImage.apply {
                val model = this.shapeAppearanceModel.toBuilder()
                model.setTopLeftCornerSize(radius)
                model.setTopRightCornerSize(radius)
                this.shapeAppearanceModel = model.build()
            }

            recyclerView.apply {
                itemAnimator = null
                layoutManager = GridLayoutManager(this@ContactAvatarActivity, 2)
                adapter = this@ContactAvatarActivity.adapter.value
            }

            // layoutTransition is non-null only when the container enables layout-change animation
            // in its layout; it times the page swap in cycleAvatarPage to 500 ms.
            pageContainer.layoutTransition.setDuration(500)

            adapter.value.submitList(ApiConstants.AVATAR_STYLES)

            // Without the flag no AdView is made, and adViewContainer keeps the visibility its
            // layout gives it.
            if (FeatureFlags.isAdsEnabled()) {
                // The null check keeps the banner from being added to the container twice.
                if (adView == null) {
                    adView = AdView(this@ContactAvatarActivity)
                    adView?.adUnitId = getRemoteConfig().getString("banner_for_some_places")
                    adView?.adListener = AvatarAdListener()
                    adViewContainer.addView(adView)

                    val adSize = getAdSize(this@ContactAvatarActivity)
                    adView?.adSize = adSize
                }

                // A failure while building or starting the request is logged as a
                // "BannerLoadingError" event, and the container is still shown.
                try {
                    val adRequest = AdRequest.Builder().build()
                    adView?.loadAd(adRequest)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logEvent(AnalyticsEvent("BannerLoadingError", 1))
                }
                adViewContainer.showView()
            }
        }
    }

    override fun onBackPressed() {
        // A changed avatar style is confirmed in a dialog before leaving.
        if (lastStyle != getAvatarStyle(this)) {
            val builder = AlertDialogBuilder(this, R.style.Theme_Dialog_Alert)
            // Non-cancelable, so only the two buttons close the dialog.
            builder.setCancelable(false)
            builder.apply {
                setTitle(getString(R.string.legend_contact_avatar))
                setMessage(getString(R.string.contact_avatar_illustration_msg))
                // OK leaves the page; Cancel stays on it.
                setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            }
            builder.create().show()
        } else {
            // A style that was changed and then picked back again counts as unchanged and leaves
            // with the default back handling.
            super.onBackPressed()
        }
    }

    /**
     * One icon per sample row of the page 1 layout, indexed like names.
     */
    private val avatarIcons = arrayOf(
        R.drawable.baseline_accessible_24,
        R.drawable.baseline_elderly_woman_24,
        R.drawable.baseline_construction_24
    )

}
