/*
 * Lets the user choose, crop and store an image as the tab background, and previews it behind
 * sample tab content that changes every few seconds. A picked image goes through
 * PickMediaCropTask, which starts a UCrop crop with request code 69; onActivityResult copies the
 * cropped file into app storage and saves its path under the "tabs_background" preference.
 * updateLayout draws one of three sample previews over the stored background, advances tabIndex
 * and schedules a PreviewRefreshTask two seconds later. A snapshot of the preference taken in
 * onCreate lets onBackPressed detect an unsaved change and show a dialog instead of leaving.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import avatar.ContactAvatarDrawable
import com.zenvovo.phoneapp.R
import app.inject.BaseActivity
import common.PreviewRefreshTask
import app.contacts.ContactsHelper
import core.AppContextHolder
import databinding.ActivityTabsBackgroundBinding
import databinding.ContactsPreviewBinding
import databinding.FavoritesPreviewBinding
import databinding.RecentsPreviewBinding
import dialogs.DialogContentSetter
import app.dialer.listeners.DialpadBackspaceListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yalantis.ucrop.UCrop
import app.analytics.defaultBackgroundColor
import app.analytics.showErrorToast
import app.analytics.showToast
import app.analytics.visibleIf
import java.io.File
import java.util.Timer
import kotlinx.coroutines.launch
import app.dialog.OptionClickListener
import media.MediaFileHelper
import settings.getAvatarStyle
import ui.setupToolbar
import javax.inject.Inject

class TabsBackgroundActivity : BaseActivity() {

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate; no locking is used,
     * so it is only read on the main thread here.
     */
    val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { ActivityTabsBackgroundBinding.inflate(layoutInflater) }
    val binding: ActivityTabsBackgroundBinding by bindingLazy

    @Inject
    lateinit var contactsHelper: ContactsHelper
    /**
     * Holds at most one pending refresh: every place that schedules a task cancels the previous
     * timer first, and onStop cancels it without rescheduling.
     */
    var refreshTimer : Timer? = null

    /**
     * Selects the preview drawn next: 0 recents, 1 contacts, 2 favorites. It goes up by one after
     * each draw, e.g. 0, 1, 2, then 3, which updateLayout resets to 0.
     */
    var tabIndex = ZERO_VALUE

    /**
     * Registered when the activity is constructed. A null URI, as when the picker is dismissed,
     * starts nothing.
     */
    val pickMediaLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { imageUri ->
            lifecycleScope.launch {
                PickMediaCropTask(this@TabsBackgroundActivity, imageUri).run()
            }
        }
    }

    /**
     * These three arrays are read by index 0..2 in every preview branch, so each needs at least
     * three entries in matching order.
     */
    val contactNames = arrayOf("Shubham", "John","Anjali")
    val contactTypes = arrayOf("Mobile", "Home","Work")
    val contactIcons = arrayOf(R.drawable.contacts_celeste,R.drawable.placeholder_home,R.drawable.placeholder_work)

    /**
     * Preference value when the screen opened; onBackPressed compares the current value against
     * it.
     */
    var savedBackground: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Read once here so that later saves change the preference but not this snapshot.
        savedBackground = preferences().inner.getString("tabs_background", null)

        setupToolbar(binding.toolbarLayout.mainToolbar, getString(R.string.tab_background))

        binding.toolbarLayout.mainToolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener(OptionClickListener(this@TabsBackgroundActivity, 2))
        }

        with(binding) {

            val backgroundRadius = resources.getDimension(R.dimen._8sdp)
            // Only the top corners are rounded. The background view copies imageIv's
            // already-rounded model, so both views get the same shape.
            imageIv.shapeAppearanceModel = imageIv.shapeAppearanceModel.toBuilder().apply { setTopLeftCornerSize(backgroundRadius); setTopRightCornerSize(backgroundRadius) }.build()
            background.shapeAppearanceModel = imageIv.shapeAppearanceModel.toBuilder().apply { setTopLeftCornerSize(backgroundRadius); setTopRightCornerSize(backgroundRadius) }.build()
            // Animates the swap of preview views over 500 ms.
            contentContainer.layoutTransition.setDuration(500)

            with(binding.buttonContainer) {
                button.setOnClickListener(DialpadBackspaceListener(this@TabsBackgroundActivity, 1))

                titleText.text = resources.getString(R.string.select_image)
                imageIv.setImageResource(R.drawable.delete)
            }
        }

        // The label depends only on whether a background path is stored.
        updateButtonText()

    }

    override fun onStart() {
        super.onStart()
        // updateLayout draws the next preview and schedules its own timer; the timer created below
        // replaces that one, so one refresh stays pending.
        updateLayout()
        refreshTimer?.cancel()
        refreshTimer = null
        refreshTimer = Timer()
        refreshTimer!!.schedule(PreviewRefreshTask(this), 2000L)

    }


    /**
     * Stops the refresh while the screen is not visible; onStart draws and reschedules again.
     */
    override fun onStop() {
        if(refreshTimer!=null){
            refreshTimer?.cancel()
            refreshTimer = null
        }
        super.onStop()
    }

    fun updateLayout() {

        // Drops any pending refresh so a redraw that was not triggered by the timer does not get a
        // second, overlapping one.
        if (refreshTimer!=null){
            refreshTimer?.cancel()
            refreshTimer = null
        }

        val prefix = getAvatarStyle()

        fun loadAvatar(prefix: String, name: String, type: ImageView) {
            val glide = com.bumptech.glide.Glide.with(this)
            // "Letter" style draws initials locally. Every other style goes through the injected
            // contactsHelper.
            val target = if (prefix == "Letter") {
                ContactAvatarDrawable(this).also { it.setLetter(name, name) }
            } else {
                contactsHelper.getAvatar(prefix, name)
            }
            glide
                .load(target)
                .circleCrop()
                .into(type)
        }

        // Read again on every redraw so a newly saved crop shows up at once.
        val tabBackground = preferences().inner.getString("tabs_background", null)
        com.bumptech.glide.Glide.with(this).load(tabBackground).centerCrop().into(binding.background)

        // With a stored path, the image view is shown and the background gets the shadow tint;
        // with a null or empty path, the default background color is used.
        binding.imageIv.visibleIf(tabBackground.isNullOrEmpty().not())
        binding.background.setBackgroundColor(if(tabBackground.isNullOrEmpty().not()) ContextCompat.getColor(this, R.color.shadow_tile_alpha) else defaultBackgroundColor())

        // Clears the previous preview so only one tab preview is shown at a time.
        binding.contentContainer.removeAllViews()

        // Cycle back to the first preview after the last one
        if(tabIndex>2){
            tabIndex = ZERO_VALUE
        }

        when (tabIndex) {
            // Contacts preview: every row gets a name, a type label, a row icon from contactIcons
            // and an avatar.
            1 -> {

                val icons = arrayOfNulls<ImageView>(3)
                val names = arrayOfNulls<TextView>(3)
                val types = arrayOfNulls<TextView>(3)
                val numbers = arrayOfNulls<ImageView>(3)

                val binding_1 = ContactsPreviewBinding.inflate(layoutInflater)

                icons[0] = binding_1.iconImage1
                icons[1] = binding_1.iconImage2
                icons[2] = binding_1.iconImage3

                names[0] = binding_1.callNumNameTv1
                names[1] = binding_1.callNumNameTv2
                names[2] = binding_1.callNumNameTv3

                types[0] = binding_1.typeTv1
                types[1] = binding_1.typeTv2
                types[2] = binding_1.typeTv3

                numbers[0] = binding_1.dialNumImage1
                numbers[1] = binding_1.dialNumImage2
                numbers[2] = binding_1.dialNumImage3

                // Every slot of the four arrays was assigned just above, so the non-null
                // assertions hold for indices 0..2.
                for (index in 0..2) {
                    names[index]!!.text = contactNames[index]
                    types[index]!!.text = contactTypes[index]
                    numbers[index]!!.setImageResource(contactIcons[index])
                    loadAvatar(prefix = prefix, name = contactNames[index], icons[index]!!)
                }
                binding.contentContainer.addView(binding_1.root)
            }

            // Recents preview: like the contacts rows but without the row icon.
            0 -> {

                val icons = arrayOfNulls<ImageView>(3)
                val names = arrayOfNulls<TextView>(3)
                val types = arrayOfNulls<TextView>(3)

                val binding_1 = RecentsPreviewBinding.inflate(layoutInflater)

                icons[0] = binding_1.iconImage1
                icons[1] = binding_1.iconImage2
                icons[2] = binding_1.iconImage3

                names[0] = binding_1.callNumNameTv1
                names[1] = binding_1.callNumNameTv2
                names[2] = binding_1.callNumNameTv3

                types[0] = binding_1.typeTv1
                types[1] = binding_1.typeTv2
                types[2] = binding_1.typeTv3

                for (index in 0..2) {
                    names[index]!!.text = contactNames[index]
                    types[index]!!.text = contactTypes[index]
                    loadAvatar(prefix = prefix, name = contactNames[index], icons[index]!!)
                }
                binding.contentContainer.addView(binding_1.root)
            }

            // Favorites preview: only avatars and names.
            2 -> {

                val icons = arrayOfNulls<ImageView>(3)
                val names = arrayOfNulls<TextView>(3)

                val binding_1 = FavoritesPreviewBinding.inflate(layoutInflater)

                icons[0] = binding_1.iconImage1
                icons[1] = binding_1.iconImage2
                icons[2] = binding_1.iconImage3

                names[0] = binding_1.callNumNameTv1
                names[1] = binding_1.callNumNameTv2
                names[2] = binding_1.callNumNameTv3

                for (index in 0..2) {
                    names[index]!!.text = contactNames[index]
                    loadAvatar(prefix = prefix, name = contactNames[index], icons[index]!!)
                }
                binding.contentContainer.addView(binding_1.root)
            }
        }

        // After the favorites preview (index 2) this becomes 3, and the next call starts over at
        // recents.
        tabIndex++

        refreshTimer?.cancel()
        // Schedules the next redraw two seconds after this one.
        refreshTimer = null
        refreshTimer = Timer()
        refreshTimer!!.schedule(PreviewRefreshTask(this), 2000L)
    }

    /**
     * Shows choose_background when the stored path is null or empty and discard_changes otherwise.
     */
    fun updateButtonText(){
        binding.buttonContainer.buttonText.text =
            resources.getString(
                if ((preferences().inner.getString("tabs_background", null)).isNullOrEmpty()) R.string.choose_background else R.string.discard_changes
            )
    }

    /**
     * Turns the picked media URI into a local file and opens the UCrop screen on it. The crop
     * result comes back to the activity's onActivityResult.
     */
    class PickMediaCropTask(
        private val activity: TabsBackgroundActivity,
        private val mediaUri: Uri
    ) {
        suspend fun run() {
            val context = activity
            // When no file can be made from the URI, the progress indicator is hidden and an error
            // toast is shown instead of starting the crop.
            val originalFile = MediaFileHelper.fileFromUri(context, mediaUri)
            if (originalFile != null) {
                // start crop activity
                val options = UCrop.Options().apply {
                    // Sets the crop screen's toolbar, toolbar widget and status bar colors through
                    // UCrop's option bundle.
                    optionBundle.putInt(
                        "com.yalantis.ucrop.ToolbarColor",
                        ContextCompat.getColor(context, R.color.timeBase)
                    )
                    optionBundle.putInt(
                        "com.yalantis.ucrop.UcropToolbarWidgetColor",
                        ContextCompat.getColor(context, R.color.selected_theme_color)
                    )
                    optionBundle.putInt(
                        "com.yalantis.ucrop.StatusBarColor",
                        ContextCompat.getColor(context, R.color.timeBase)
                    )
                }
                val sourceUri = Uri.fromFile(originalFile)
                val appContext = AppContextHolder.context
                // The crop output goes in a folder named after app_name under the application's
                // files directory.
                val filesPath = if (appContext == null) "" else appContext.filesDir.absolutePath
                val destinationUri = Uri.parse(
                    Uri.fromFile(
                        File(
                            filesPath+"/"+context.getString(R.string.app_name)+"/CROP_" + System.currentTimeMillis() + ".jpeg"
                        ).also {
                            // The destination file is created before the crop starts, in its
                            // folder, and its name is made unique by the millisecond timestamp.
                            it.parentFile?.mkdirs()
                            it.createNewFile()
                        }
                    ).toString()
                )
                // Keeps the source image's aspect ratio. Request code 69 must match the branch in
                // onActivityResult.
                UCrop.of(sourceUri, destinationUri).withOptions(options).useSourceImageAspectRatio().start(context, 69)
            } else {
                // show error
                context.hideProgress()
                context.showToast(context.getString(R.string.unable_fo_load_file))
            }
        }
    }

    override fun onBackPressed() {
        // The values also count as equal when both are null. When they differ, a non-cancelable
        // dialog is shown and the screen stays open.
        if(savedBackground!=preferences().inner.getString("tabs_background", null)){
            val dialogBuilder = MaterialAlertDialogBuilder(this, R.style.wrapContentDialog)
            dialogBuilder.setCancelable(false)
            DialogContentSetter(this, 6).invoke(dialogBuilder)
            dialogBuilder.create().show()
            return
        }

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The progress indicator is hidden for every result. Only a successful result with request
        // code 69 is handled further.
        hideProgress()
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    69 -> {
                        var croppedPath: String? = null
                        // Reads the crop's output URI from UCrop's result extra.
                        val resultUri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                        resultUri?.let {
                            lifecycleScope.launch {
                                // Copies the crop into app storage, then deletes the crop file
                                // unless the copy resolved to the same path.
                                val newFilePath = MediaFileHelper.copyToAppStorage(resultUri)
                                resultUri.path?.let { if (it != newFilePath) File(it).delete() }
                                if(newFilePath!=null){
                                    croppedPath = newFilePath
                                    // The preference is written synchronously by commit before the
                                    // label and preview are refreshed from it.
                                    val editor = preferences().inner.edit()
                                    editor.putString("tabs_background", newFilePath)
                                    editor.commit()
                                    editor.apply()
                                    updateButtonText()
                                    showToast(getString(R.string.settings_saved) )
                                    // Redraws right away with the new background; this also
                                    // restarts the refresh timer.
                                    updateLayout()
                                }else{
                                    // When the copy fails, the stored background is left
                                    // unchanged.
                                    showErrorToast()
                                }
                            }
                        }
                    }

                }
            }
        }
    }


}
