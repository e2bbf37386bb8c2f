package app.listeners

import analytics.AnalyticsEvent
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import app.analytics.AppUtils
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSource
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ContactPickerData
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity

/** The tabs-background screen's crop step for a picked image (its own nested task). */
typealias PickMediaCropTask = TabsBackgroundActivity.PickMediaCropTask

/** Copies the picked image and opens the cropper (the task's run). */
suspend fun TabsBackgroundActivity.PickMediaCropTask.call() = run()

/**
 * Before a newly picked image is cropped: stops the pending preview refresh, since the page is
 * left for the cropper and redraws its preview once the crop result is saved.
 */
fun TabsBackgroundActivity.resetPickState() {
    refreshTimer?.cancel()
    refreshTimer = null
}

/**
 * After the contact picker of the assigned-contacts screen, once READ_CONTACTS is answered: with
 * the permission, the picked contact (name, photo and every phone number) gets the setup dialog;
 * a permanent denial opens the app's details screen, any other denial shows a toast.
 */
@Suppress("FunctionName")
fun ViewAllAssignedContacts.Companion.ContactPermissionListener(
    uri: Uri?,
    activity: ViewAllAssignedContacts,
): PermissionListener = AssignedContactPermissionListener(uri, activity)

private class AssignedContactPermissionListener(
    private val uri: Uri?,
    private val activity: ViewAllAssignedContacts,
) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // A cancelled pick gives a null uri: nothing to do.
        val picked = uri ?: return
        try {
            AppUtils.trackEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKED", 1))
            val data = ContactPickerData()
            activity.contentResolver.query(picked, null, null, null, null).use { cursor ->
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                        val contactImage = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                        val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                        data.contact_id = id ?: ""
                        data.contact_name = name ?: "#"
                        data.contact_image = contactImage ?: ""
                        val hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        if (hasPhone.toInt() > 0) {
                            activity.contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                arrayOf(id ?: ""),
                                null,
                            ).use { phones ->
                                while (phones!!.moveToNext()) {
                                    val phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                    data.addContactNumber(phoneNumber!!)
                                }
                            }
                        }
                    }
                    AppUtils.log("Contact Picker : $data")
                    activity.assignContact(data.toAssignedContact(), true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast(activity, activity.getString(R.string.ERROR_IN_CONTACT_PICKER))
        }
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
        token?.continuePermissionRequest()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        if (response != null && response.isPermanentlyDenied) {
            // The system prompt will not appear again: send the user to this app's details screen.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            try {
                activity.startActivityForResult(intent, ViewAllAssignedContacts.REQUEST_CODE)
            } catch (e: Exception) {
                AppUtils.showToast(activity, activity.getString(R.string.DEFAULT_APP_NOT_FOUND))
            }
            return
        }
        AppUtils.showToast(activity, activity.getString(R.string.PERMISSION_DENIED))
    }
}

/**
 * Reports a DRM session manager error to the playlist's analytics listener; the window index comes
 * boxed from the forwarder's (index, period) pair and must be present.
 */
fun DrmSessionEventListener.onDrmSessionManagerError(
    windowIndex: Int?,
    mediaPeriodId: MediaSource.MediaPeriodId?,
    error: Exception,
) = onDrmSessionManagerError(requireNotNull(windowIndex) { "window index" }, mediaPeriodId, error)
