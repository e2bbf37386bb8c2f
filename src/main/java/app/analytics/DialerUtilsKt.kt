/*
 * Gathers Activity and String extensions for dialer setup: claiming the default dialer role,
 * opening permission screens picked by RomInfo.getRomCode(), and reading a picked contact with its
 * phone numbers. The MIUI editor and app settings routes first record MI_PERMISSION_OPND in the
 * app preferences when an application is present. Launch failures in the settings helpers and on
 * the pre-Q dialer path end in a toast or a printed stack trace instead of reaching the caller.
 */
package app.analytics

import android.app.Activity
import android.app.role.RoleManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.TelecomManager
import app.backup.PreferenceWriter
import app.inject.BaseActivity
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.ContactPickerData
import core.AppContextHolder
import analytics.AnalyticsEvent
import utils.RomInfo
import com.zenvovo.phoneapp.R

/**
 * Looked up again on each access; the non-null cast throws if the service lookup returns null.
 */
val Context.audioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

//Launches Miui permission editor
fun BaseActivity.openMiuiPermissionEditor() {
    //Mark miui editor opened
    AppContextHolder.application?.run editor@{
        // Written before the launch is tried, so the flag is set even when no activity handles the
        // intent.
        PreferenceWriter.putValue(AppUtils.getPreferences(this), "MI_PERMISSION_OPND", true)
    }
    Intent("miui.intent.action.APP_PERM_EDITOR").apply{
        setClassName("com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity")
        putExtra("extra_pkgname", packageName)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }.run {
        try {
            startActivity(this)
        } catch(e: Exception) {
            // The toast is guarded as well, so a failure while showing it is only printed.
            try {
                AppUtils.showToast(this@openMiuiPermissionEditor, getString(R.string.no_app_for_action))
            } catch(e : Exception) {
                e.printStackTrace()
            }
        }
    }
}

fun Activity.requestDefaultDialerRole() {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The !! turns a null RoleManager into an exception, since this branch has no try.
        val roleManager = getSystemService(RoleManager::class.java)!!
        //Only request when the role exists and isn't assigned yet
        if(roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)
            && !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
            val roleIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
            // Both branches use request code 101, so the result comes back under one code on every
            // API level.
            startActivityForResult(roleIntent, 101)
        }
    } else {
        // Below Q the system dialog is reached through TelecomManager with this package named as
        // the candidate, and there is no check whether the app is already the default.
        val roleIntent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)
        try {
            startActivityForResult(roleIntent, 101)
        } catch(e: Exception) {
            AppUtils.showToast(this, getString(R.string.no_app_for_action))
        }
    }
}

/**
 * Opens the system details screen for this package; markMiuiOpened only decides whether the
 * MIUI-opened flag is written first.
 */
fun BaseActivity.openAppSettings(markMiuiOpened : Boolean) {
    if(markMiuiOpened) {
        //Mark miui editor opened
        AppContextHolder.application?.run editor@{
            PreferenceWriter.putValue(AppUtils.getPreferences(this), "MI_PERMISSION_OPND", true)
        }
    }
    try {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Inside run, this is the Uri, so the intent is reached through this@apply after its
            // data is set.
            Uri.fromParts("package", packageName, null).run {
                data = this
                startActivity(this@apply)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun BaseActivity.openPermissionSettings() {
    // Routes by ROM code: -1 does nothing, 6 and 7 open AppPermissionsEditorActivity directly,
    // 8..14 and 80..140 go through openMiuiPermissionEditor (PermissionsEditorActivity), and any
    // other code, e.g. 20, opens app settings with the flag set.
    when (RomInfo.getRomCode()) {
        -1 -> {
        }

        6, 7 -> {
            //Mark miui editor opened
            AppContextHolder.application?.run editor@{
                PreferenceWriter.putValue(AppUtils.getPreferences(this), "MI_PERMISSION_OPND", true)
            }
            Intent("miui.intent.action.APP_PERM_EDITOR").apply{
                setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                putExtra("extra_pkgname", packageName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.run {
                try {
                    startActivity(this)
                } catch(e: Exception) {
                    try {
                        AppUtils.showToast(this@openPermissionSettings, getString(R.string.no_app_for_action))
                    } catch(e : Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        in 8..14 -> {
            openMiuiPermissionEditor()
        }

        in 80..140 -> {
            openMiuiPermissionEditor()
        }

        else -> {
            openAppSettings(true)
        }
    }
}

/**
 * Reads id, name ("#" when null) and photo from the first row at uri, then adds every number the
 * phone table lists for that id. Returns null after a toast when any step throws, and null without
 * a toast when the query gives no cursor; an empty cursor still returns toAssignedContact() on
 * untouched data.
 */
fun BaseActivity.pickContact(uri: Uri) : AssignedContacts? {
    try {

        // Logged before the query, so every attempt is counted, including ones that fail.
        AppUtils.execute(AnalyticsEvent("ASSIGNED_CONTACT_PICKED", 1))

        val data = ContactPickerData()
        val outCursor = contentResolver.query(uri, null, null, null, null)
        if(outCursor == null) {
            return null
        }

        outCursor.use {
            if(outCursor.moveToFirst()) {

                val contactName = outCursor.getString(outCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val photoUri = outCursor.getString(outCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                val Id = outCursor.getString(outCursor.getColumnIndex(ContactsContract.Contacts._ID))

                //Id
                data.contact_id = Id ?: ""

                //Contact name
                data.contact_name = contactName ?: "#"

                //Image
                data.contact_image = photoUri ?: ""

                //Phone numbers
                val hasNumber = outCursor.getString(outCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                // A null HAS_PHONE_NUMBER value makes parseInt throw, which ends in the catch
                // below and a null result.
                if(Integer.parseInt(hasNumber) > 0) {
                    // Selects phone rows whose CONTACT_ID equals the picked id, e.g. id 42 gives
                    // the selection "contact_id = 42".
                    val phoneCursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + Id, null, null)

                    // A null phone cursor or a null NUMBER value throws through !! into the catch
                    // below; numbers are added in cursor order.
                    while (phoneCursor!!.moveToNext()) {
                        val phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        data.addContactNumber(phone!!)
                    }

                    phoneCursor.close()
                }

            }
        }

        AppUtils.logDebug("Contact Picker : $data")

        return data.toAssignedContact()

    } catch (e : Exception) {
        e.printStackTrace()
        AppUtils.showToast(this, "Unknown error occurred, contact developers")
        return null
    }
}

/**
 * Treats the string as a contact id, e.g. "7" gives the contacts URI with /7/photo appended; an
 * empty string or text that isn't a Long gives back an empty string.
 */
fun String.getContactPhotoUri() : String {
    return if(isEmpty()) {
        ""
    } else {
        try {
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, toLong()).run {
                Uri.withAppendedPath(this, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString()
            }
        } catch (e : Exception) {
            e.printStackTrace()
            ""
        }
    }
}
