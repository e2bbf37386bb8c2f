package app.playback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.callbacks2.ResultCallbackAdapter
import app.incall2.FragmentClickListener
import app.reminder.ActionClickListener as RingtoneClickListener
import app.ui.callbacks2.ActionClickListener as ImageClickListener
import app.ui.callbacks2.ViewCallbacks
import app.utils.FileUtils
import bindings.ContactSetupBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import app.dialer.handlers.ClickActionListener as CategoryClickListener

/**
 * Gives a contact (or a group) its own call screen: a category (the categories screen as a
 * picker, ClickActionListener kind 3), an image (kind 4 of app.ui.callbacks2.ActionClickListener)
 * or a video (FragmentClickListener kind 3) of the user's, and its ringing (RingtoneSettingActivity
 * through app.reminder.ActionClickListener kind 4). Save writes the row to AssignedContacts and
 * tells [listener].
 */
class ContactSetupDialog : BottomSheetDialogFragment() {

    fun interface Listener {
        fun onAssigned(contacts: AssignedContacts)
    }

    /** The assignment being edited (a new one for a contact or group without a screen yet). */
    lateinit var assignedContacts: AssignedContacts

    /** True when the contact had no screen before. */
    var isNew: Boolean = true

    var listener: Listener? = null

    /** The name shown at the top (the contact's, or a picked group's). */
    var contactName: String = ""

    /** Set while the ringtone screen is open. */
    var ringtoneSettingsOpened: Boolean = false

    lateinit var ui: ContactSetupBinding

    /** The assignment, as the save check asks it whether a contact is set. */
    val viewModel: AssignedContacts
        get() = assignedContacts

    val settings: JoltPreference by lazy { JoltPreference(requireContext().applicationContext, Gson(), 2) }

    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        @Suppress("UNCHECKED_CAST") (ViewCallbacks(this) as ActivityResultCallback<Uri?>)
    )

    val pickVideoLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) setVideoUri(uri)
    }

    /** The categories screen as a picker; ResultCallbackAdapter applies the chosen category. */
    val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        @Suppress("UNCHECKED_CAST") (ResultCallbackAdapter(this) as ActivityResultCallback<ActivityResult>)
    )

    val ringtoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ringtoneSettingsOpened = false
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            assignedContacts.ringingType = data?.getStringExtra("RINGING_TYPE") ?: "RINGING_TYPE_SYSTEM"
            assignedContacts.ringingMediaPath =
                if (assignedContacts.ringingType == "RINGING_TYPE_VIDEO") "" else data?.getStringExtra("RINGTONE_PATH") ?: ""
            refreshSetup("")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ui = ContactSetupBinding.inflate(inflater, container, false)
        if (!::assignedContacts.isInitialized) {
            assignedContacts = AssignedContacts()
        }
        if (contactName.isEmpty()) contactName = assignedContacts.contact_name.orEmpty()
        ui.categoryRow.setOnClickListener(CategoryClickListener(this, 3))
        ui.imageRow.setOnClickListener(ImageClickListener(this, 4))
        ui.videoRow.setOnClickListener(FragmentClickListener(this, 3))
        ui.ringtoneRow.setOnClickListener(RingtoneClickListener(this, 4))
        ui.resetRow.setOnClickListener { resetSetup() }
        ui.actionButton.setOnClickListener { save() }
        refreshSetup("")
        return ui.root
    }

    /** Shows the assignment as it stands; [message] ("" for none) replaces the hint line. */
    fun refreshSetup(message: String) {
        if (!::ui.isInitialized) return
        val c = assignedContacts
        ui.nameView.text = contactName.ifEmpty { c.contact_name.orEmpty() }
        ui.actionView.text = message.ifEmpty { getString(R.string.setup_tap_to_choose) }
        ui.summaryView.text = when {
            c.type == "CB_CATEGORY" && !c.categoryName.isNullOrEmpty() ->
                getString(R.string.setup_category_summary, c.categoryName)
            c.type == "CB_SINGLE" && c.mediaType == "MEDIA_IMAGE" -> getString(R.string.setup_image_summary)
            c.type == "CB_SINGLE" && c.mediaType == "MEDIA_VIDEO" -> getString(R.string.setup_video_summary)
            else -> getString(R.string.setup_nothing)
        }
        val preview = when {
            c.type == "CB_SINGLE" && !c.mediaPath.isNullOrEmpty() -> c.mediaPath
            c.type == "CB_CATEGORY" && !c.categoryName.isNullOrEmpty() ->
                FileUtils.firstFile(File(FileUtils.getCategoryFolder(c.categoryName!!)).listFiles())?.absolutePath
            else -> null
        }
        if (preview != null) {
            Glide.with(this).load(preview).into(ui.previewView)
        } else {
            ui.previewView.setImageDrawable(null)
        }
        ui.actionButton.isEnabled = c.hasScreen()
    }

    /** The reset row: back to no screen of its own (the app-wide one plays). */
    fun resetSetup() {
        assignedContacts.type = "CB_CATEGORY"
        assignedContacts.categoryName = ""
        assignedContacts.mediaType = ""
        assignedContacts.mediaPath = ""
        refreshSetup("")
    }

    /** A category (type "CB_CATEGORY") was picked. */
    fun applySelection(type: String, name: String, containsVideo: Boolean = false) {
        if (type == "CB_CATEGORY") {
            assignedContacts.setTypeCategory(name)
        } else {
            assignedContacts.setTypeMedia(type, name)
        }
        refreshSetup("")
    }

    /** An image was picked: it is copied into the app's media and becomes the screen. */
    fun setImageUri(uri: Uri) = copyPicked(uri, "MEDIA_IMAGE", "jpg")

    fun setVideoUri(uri: Uri) = copyPicked(uri, "MEDIA_VIDEO", "mp4")

    private fun copyPicked(uri: Uri, type: String, ext: String) {
        val context = context ?: return
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    val target = File(FileUtils.getMediaDirectory(type), "contact_${System.currentTimeMillis()}.$ext")
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    } ?: return@withContext null
                    target.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (path == null) {
                AppUtils.showToast(context, getString(R.string.setup_media_failed))
            } else {
                applySelection(type, path)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return
        when (requestCode) {
            0 -> setImageUri(uri)
            1 -> setVideoUri(uri)
        }
    }

    /** Writes the assignment and closes. */
    fun save() {
        val context = context?.applicationContext ?: return
        val contacts = assignedContacts
        if (!contacts.hasScreen()) return
        contacts.datetime = System.currentTimeMillis()
        if (contacts.contact_name.isNullOrEmpty()) contacts.contact_name = contactName
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                AssignedContactsRepo(DhunDb.getDatabase(context).assignedContactsDao()).addAssignedContacts(contacts)
            }
            AppUtils.showToast(context, context.getString(R.string.setup_saved))
            listener?.onAssigned(contacts)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /** Launch flags of the category picker: none. */
        const val requestFlags: Int = 0

        @JvmStatic
        fun newInstance(
            contacts: AssignedContacts,
            isNew: Boolean,
            onDone: (AssignedContacts) -> Any?,
        ): ContactSetupDialog = ContactSetupDialog().also {
            it.assignedContacts = contacts
            it.isNew = isNew
            it.contactName = contacts.contact_name.orEmpty()
            it.listener = Listener { saved -> onDone(saved) }
        }
    }
}
