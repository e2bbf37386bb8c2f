package app.background.callbacks

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.analytics.PlayerPool
import app.analytics.pickContact
import app.callbacks4.NotesAndCategoryFunction
import app.inject.BaseActivity
import app.ui.ForwardingCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer
import com.zenvovo.phoneapp.ui.activities.background.assignContact
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the full-screen image viewer shares with its dispatchers and pages: the native ads loaded
 * for its ad slots ([nativeAds], [adLoader], [loadingNativeAds], [onNativeAdLoad]), the contact
 * picker that gives the shown image to a contact ([imageUrl], [contactPickerLauncher],
 * [onAllowed]), the page actions ([onImageShare], [onEdit], [onDeleteImage]) and [reload].
 * The images come in the intent's "images" list (with "CAT_NAME" naming their category, if any).
 */
abstract class FullscreenImageViewerState : BaseActivity() {

    @JvmField
    val TAG: String = "FullscreenImageViewer"

    val logTag: String
        get() = TAG

    /** Native ads loaded and not yet placed; each ad slot takes one at random. */
    val nativeAds: ArrayList<NativeAd> = ArrayList()

    /** The loader of the current batch of native ads. */
    lateinit var adLoader: AdLoader

    /** True while a batch of native ads is loading. */
    var loadingNativeAds: Boolean = false

    /** Collects each loaded ad; once the loader is done the batch is attached. */
    val onNativeAdLoad: NativeAd.OnNativeAdLoadedListener = ForwardingCallback(this, 0)

    /** The system bars' insets, which the pages keep their controls clear of (see ApplyInsetsListener). */
    var systemBarInsets: Insets = Insets.NONE

    /** The image (path or url) that the contact picked next gets as its call screen. */
    var imageUrl: String? = null

    /**
     * A picked contact: with the contacts permission its numbers are read and the image in
     * [imageUrl] is assigned to it; a permanent denial leads to the app's settings page.
     */
    val onAllowed: ActivityResultCallback<Uri?> = ActivityResultCallback { uri ->
        if (uri == null) return@ActivityResultCallback
        Dexter.withContext(this)
            .withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(ContactPermissionListener(uri))
            .check()
    }

    /** Opens the system contact picker; the result goes to [onAllowed]. */
    val contactPickerLauncher: ActivityResultLauncher<Void?> =
        registerForActivityResult(ActivityResultContracts.PickContact(), onAllowed)

    /** Shares an image: a web image as its link, a file of the app through the file provider. */
    val onImageShare: (String) -> Unit = { path -> shareImage(path) }

    /** Gives the image to a contact: sets [imageUrl] and opens the contact picker. */
    val onEdit: (Any?) -> Any? = NotesAndCategoryFunction(this, 4)

    /** Asks before taking the image out of its category, then shows the images left. */
    val onDeleteImage: (String) -> Unit = { path -> confirmDelete(path) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Players left by an earlier viewer were released when it closed.
        PlayerPool.clear()
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows the viewer again with the images its intent now lists (at the same position), for
     * instance after one was deleted; an empty list closes it.
     */
    open fun reload() {
        val images = intent?.getStringArrayListExtra("images")
        if (images.isNullOrEmpty()) {
            finish()
            return
        }
        recreate()
    }

    private fun shareImage(path: String) {
        val target = path.trim()
        val intent = Intent(Intent.ACTION_SEND)
        try {
            if (target.startsWith("http")) {
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, target)
            } else {
                val file = File(target.removePrefix("file://"))
                val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
                intent.type = contentResolver.getType(uri) ?: "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.share_image)))
        } catch (e: Exception) {
            AppUtils.showToast(this, getString(R.string.default_error))
        }
    }

    private fun confirmDelete(path: String) {
        AlertDialogBuilder(this, R.style.dialogs_theme)
            .setMessage(R.string.delete_image_prompt)
            .setPositiveButton(android.R.string.ok) { _, _ -> deleteImage(path) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }

    /** Takes [path] out of the intent's list and out of its stored category, then reloads. */
    private fun deleteImage(path: String) {
        val target = path.trim()
        val images = intent?.getStringArrayListExtra("images") ?: ArrayList()
        images.removeAll { it.trim() == target }
        intent?.putStringArrayListExtra("images", images)
        intent?.putExtra("start_position", 0)
        val categoryName = intent?.getStringExtra("CAT_NAME").orEmpty()
        lifecycleScope.launch {
            if (categoryName.isNotEmpty()) {
                val dao = DhunDb.getDatabase(applicationContext).categoriesDao()
                withContext(Dispatchers.IO) {
                    dao.getByName(categoryName)?.let { category ->
                        category.category_images = category.category_images.split(",")
                            .map { it.trim() }
                            .filter { it.isNotEmpty() && it != target }
                            .joinToString()
                        dao.update(category)
                    }
                }
            }
            AppUtils.showToast(this@FullscreenImageViewerState, getString(R.string.image_deleted))
            ViewerReloadAction(this@FullscreenImageViewerState as FullscreenImageViewer).invoke()
        }
    }

    /** Reads the picked contact once the contacts permission is granted. */
    private inner class ContactPermissionListener(private val uri: Uri) : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
            val viewer = this@FullscreenImageViewerState as FullscreenImageViewer
            val contact = pickContact(uri) ?: return
            if (contact.contactNumbers().isEmpty()) {
                AppUtils.showToast(viewer, getString(R.string.empty_contact_list))
            } else {
                lifecycleScope.launch { assignContact(viewer, contact) }
            }
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            if (response?.isPermanentlyDenied == true) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(this@FullscreenImageViewerState, getString(R.string.default_error))
                }
            } else {
                AppUtils.showToast(this@FullscreenImageViewerState, getString(R.string.default_permission_denied))
            }
        }

        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
            token?.continuePermissionRequest()
        }
    }
}
