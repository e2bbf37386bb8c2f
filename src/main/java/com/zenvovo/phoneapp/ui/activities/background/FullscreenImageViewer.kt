/*
 * Shows a list of image strings as horizontally snapping fullscreen pages, with native ad slots
 * mixed into the list. onCreate reads the images, start position, category name and crop flag from
 * the intent extras and finishes at once when there are no images. updateImages builds the shown
 * list, creates the adapter on its first call and diffs into it on later calls, then either
 * attaches loaded native ads or starts one ad load; attachNativeAds fills the ad slots and
 * rebuilds the list without starting another load. Video playback held in PlayerPool is paused in
 * onPause, optionally resumed in onResume and released in onDestroy.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.FullscreenImageAdapter
import adapters.ImagesDiffCallback
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.analytics.AppUtils
import app.analytics.ImageLoaderHolder
import app.analytics.PlayerPool
import app.analytics.pickContact
import app.backup.FeatureFlags
import app.backup.PexelsDetailsController
import app.backup.UnsplashDetailsHelper
import app.background.callbacks.AdLoadListener
import app.background.callbacks.FullscreenImageViewerBase
import app.ui.ApplyInsetsListener
import app.ui.binding.FullscreenImageViewerBinding
import app.utils.ActivityUtils
import viewmodels.AssignedContactsViewModel
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppAd
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.launch

class FullscreenImageViewer :
    FullscreenImageViewerBase() {
    /**
     * Read only in onResume: when true, the current pooled player is set to play again after the
     * activity resumes.
     */
    var shouldResumePlayback = false
    /**
     * Starts as an index into images from the extras; once scrolling has run it holds the matching
     * index in items, which ad slots can shift.
     */
    private var startPosition = 0
    private lateinit var binding: FullscreenImageViewerBinding
    private var adapter: FullscreenImageAdapter? = null
    @javax.inject.Inject private lateinit var cacheProxy: ImageLoaderHolder

    /**
     * lateinit, so it must be assigned before the first updateImages call, which passes it to the
     * adapter and throws otherwise.
     */
    lateinit var insets: Insets
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact(), onAllowed)
    @javax.inject.Inject private lateinit var unsplashDetails: UnsplashDetailsHelper
    @javax.inject.Inject private lateinit var pexelsDetails: PexelsDetailsController
    var images = ArrayList<String>()
    private var centerCrop = true
    private val assignedContactsViewModel by viewModels<AssignedContactsViewModel>()
    /**
     * The list currently shown, holding image strings and AppAd slots; attachNativeAds copies it
     * and feeds it back through updateImages.
     */
    private val items = arrayListOf<Any>()
    private var categoryName = ""

    /** Rebuilds the shown list; with ads enabled an ad slot follows every 4th item. */
    fun updateImages(
        newImages: ArrayList<Any>,
        scrollToTop: Boolean = true,
        enableAds: Boolean = true
    ) {
        items.clear()
        if (enableAds) {
            // Example: 9 images give i0 i1 i2 i3 Ad i4 i5 i6 i7 Ad i8, because an AppAd follows
            // indexes 3 and 7; with fewer than 4 images, or the flag off, the list is unchanged.
            val finalList =
                if (FeatureFlags.isEnabled && newImages.size >= 4) newImages.flatMapIndexed { index, o ->
                    val oldList = mutableListOf(o)
                    if ((index + 1) % 4 == 0) {
                        oldList.add(AppAd())
                    }
                    oldList
                } else newImages
            this.items.addAll(finalList)
        } else {
            this.items.addAll(newImages)
        }
        val innerList = ArrayList<Any>()
        // The adapter gets its own copy because items is cleared on the next call, and sharing one
        // list would leave the diff nothing old to compare.
        innerList.addAll(items)
        val tempAdapter = adapter
        // Only the first call sets the layout manager and attaches the PagerSnapHelper, which
        // snaps one page per fling; attaching a second helper to the same RecyclerView would
        // throw.
        if (tempAdapter == null) {
            binding.imagesRecycler.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val snapHelper: SnapHelper = PagerSnapHelper()
            adapter = FullscreenImageAdapter(
                cacheProxy,
                categoryName,
                insets,
                this@FullscreenImageViewer,
                innerList,
                centerCrop,
                onImageShare,
                onEdit,
                onDeleteImage,
                unsplashDetails,
                pexelsDetails
            )
            binding.imagesRecycler.adapter = adapter
            snapHelper.attachToRecyclerView(binding.imagesRecycler)
        } else {
            // The diff is computed while the adapter still holds its old list, then the list is
            // replaced and the changes are dispatched.
            val diff = DiffUtil.calculateDiff(ImagesDiffCallback(tempAdapter, innerList))
            tempAdapter.items = innerList
            diff.dispatchUpdatesTo(tempAdapter)
        }
        // The requested image string is looked up in items so ad slots do not offset it; with
        // start_position 5 and ads after every 4th item, image i5 sits at position 6. If it is not
        // found, position 0 is used, and any exception skips scrolling.
        if (scrollToTop) try {
            val startingID = images[startPosition]
            var index = items.indexOfFirst { it is String && it == startingID }
            if (index < 0) index = 0
            startPosition = index
            binding.imagesRecycler.scrollToPosition(startPosition)
        } catch (e: Exception) {
        }

        // Ads already loaded are attached directly; otherwise one load starts, and
        // loadingNativeAds blocks further loads until attachNativeAds clears it.
        if (enableAds) {
            if (nativeAds.isNotEmpty()) attachNativeAds()
            else if (FeatureFlags.isEnabled && !loadingNativeAds) {
                AppUtils.log("$logTag multiple ad loading started")
                val remoteConfig = ActivityUtils.remoteConfig()
                // The ad unit id comes from the remote config key auid_fullscreen_ad.
                AdLoader.Builder(
                    this,
                    remoteConfig.getString("auid_fullscreen_ad")
                )
                    .forNativeAd(onNativeAdLoad)
                    .withAdListener(AdLoadListener(this))
                    .build().also {
                        adLoader = it
                        loadingNativeAds = true
                        it.loadAd(AdRequest.Builder().build())
                    }
            }
        }
    }

    /**
     * Clears the loading flag first, even when no ads have arrived, so a later updateImages can
     * start a new load.
     */
    fun attachNativeAds() {
        loadingNativeAds = false
        if (nativeAds.isEmpty()) return
        val innerList = ArrayList<Any>()
        innerList.addAll(items)
        innerList.forEach {
            // Only empty slots get an ad, picked at random, so the same ad can fill several slots
            // and slots already filled keep theirs.
            if (it is AppAd) if (it.nativeAd == null) it.nativeAd =
                nativeAds.random()
        }
        // Passing enableAds false stops the existing slots from gaining extra ads next to them and
        // stops this call from starting another load or calling back into this method.
        updateImages(innerList, false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullscreenImageViewerBinding.inflate(layoutInflater)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)
        intent?.extras?.let {
            categoryName = it.getString("CAT_NAME") ?: ""
            images = it.getStringArrayList("images") as ArrayList<String>
            startPosition = it.getInt("start_position")
            centerCrop = it.getBoolean("should_center_crop", false)
        }
        // With no images the activity closes, shows a failure toast and returns before any window
        // or inset setup.
        if (images.size <= 0) {
            finish()
            AppUtils.showToast(this, getString(R.string.failed))
            return
        }
        try {

            // Failures while styling the bars are printed and do not stop setup.
            window.statusBarColor = getColor(R.color.black_alt)
            window.navigationBarColor = getColor(android.R.color.transparent)
            WindowCompat.getInsetsController(window, binding.root)?.isAppearanceLightStatusBars =
                false
            WindowCompat.getInsetsController(window, binding.root)
                ?.isAppearanceLightNavigationBars = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ApplyInsetsListener(this))
    }

    override fun onDestroy() {
        // Each player held in PlayerPool.players is released before the activity is destroyed.
        PlayerPool.players.forEach {
            it.value.release()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        PlayerPool.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        if (shouldResumePlayback) {
            // Only the current pooled player, the second value of its pair, is resumed.
            PlayerPool.current?.second?.playWhenReady = true
        }
    }

    /**
     * Listener for a single permission request; it keeps the picked contact uri and the viewer it
     * reports to.
     */
    private class PermissionCallback(private var uri: Uri?, private val viewer: FullscreenImageViewer) :
        PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
            uri?.let {
                // If the picked contact has no numbers, a toast is shown; otherwise assignContact
                // runs in lifecycleScope, which is cancelled when the activity is destroyed.
                viewer.pickContact(it)?.let { contact ->
                    if (contact.contactNumbers().isEmpty()) {
                        AppUtils.showToast(viewer, viewer.getString(R.string.empty_contact_list))
                    } else viewer.lifecycleScope.launch { assignContact(viewer, contact) }
                }
            }
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            // A permanent denial opens this app's details settings with request code 101, and a
            // failure to open them shows an error toast; any other denial only shows a toast.
            if (response?.isPermanentlyDenied == true) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", viewer.packageName, null)
                intent.data = uri
                try {
                    viewer.startActivityForResult(intent, 101)
                } catch (e: Exception) {
                    AppUtils.showToast(viewer, viewer.getString(R.string.default_error))
                }
            } else AppUtils.showToast(viewer, viewer.getString(R.string.default_permission_denied))
        }

        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest?,
            token: PermissionToken?
        ) {
            // Continues the request without showing a custom rationale.
            token?.continuePermissionRequest()
        }
    }
}
