package com.zenvovo.phoneapp.ui.activities.background

import android.view.View
import app.analytics.AppUtils
import app.inject.BaseActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The call-screen look the background screens preview their media in: the app's preferences,
 * which hold the chosen layout and its colours.
 */
fun BaseActivity.callScreenTheme(): JoltPreference = preferences()

/** The call-screen layout (a CALL_LAYOUT value) the preview is drawn in. */
fun JoltPreference.layoutStyle(): String = callScreenStyle()

/** The colour of the preview's row of call actions. */
fun JoltPreference.actionsStyle(): Int = numberHolderColor()

/** The colour of the caller's label under the name. */
fun JoltPreference.labelStyle(): Int = numberTextColor()

/** Colours [view] with [color] as [AppUtils.applyColor] does (text, image or background tint). */
fun AppUtils.applyStyle(view: View?, color: Int) = applyColor(view, color)

/**
 * Gives [contact] the image (or video) the viewer shows ([FullscreenImageViewer.imageUrl]) as its
 * call screen and saves the assignment; a contact with an earlier assignment keeps one row, as the
 * store replaces rows by id.
 */
suspend fun assignContact(viewer: FullscreenImageViewer, contact: AssignedContacts) {
    val path = viewer.imageUrl
    if (path.isNullOrEmpty()) {
        AppUtils.showToast(viewer, viewer.getString(R.string.failed))
        return
    }
    val isVideo = path.substringBefore('?').endsWith(".mp4", ignoreCase = true) ||
        path.contains("pexels.com/video", ignoreCase = true)
    contact.setTypeMedia(if (isVideo) "MEDIA_VIDEO" else "MEDIA_IMAGE", path)
    contact.datetime = System.currentTimeMillis()
    val context = viewer.applicationContext
    withContext(Dispatchers.IO) {
        AssignedContactsRepo(DhunDb.getDatabase(context).assignedContactsDao()).addAssignedContacts(contact)
    }
    AppUtils.showToast(viewer, viewer.getString(R.string.setup_saved))
}
