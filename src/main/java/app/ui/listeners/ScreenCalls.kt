package app.ui.listeners

import android.content.DialogInterface
import app.data.NotesViewModel
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import note.Note

/** The restart dialog's cancel: the new setting stays stored and applies at the next start. */
fun ConfigurationFragment.onRestartDialogDismiss(dialog: DialogInterface) {
    dialog.dismiss()
}

/** The notes view model itself, as the note screen's lazy holder hands it out. */
val NotesViewModel.value: NotesViewModel
    get() = this

/** Stores the note that the note screen edits (see [Note.toJoltNote]); returns the row id. */
suspend fun NotesViewModel.saveNote(note: Note): Long = saveNote(note.toJoltNote())

/** Sets the positive button, as the dispatchers' dialog contents call it. */
fun alerts.AlertDialogBuilder.positiveButton(text: CharSequence, listener: android.content.DialogInterface.OnClickListener?) {
    setPositiveButton(text, listener)
}

/** Sets the title from a string resource. */
fun alerts.AlertDialogBuilder.titleRes(@androidx.annotation.StringRes res: Int) {
    setTitle(res)
}

/** Sets the title text. */
fun alerts.AlertDialogBuilder.title(text: CharSequence?) {
    setTitle(text)
}

/** The cached contact of a call's contact key (see ContactInfoCache.getEntry). */
fun com.zenvovo.phoneapp.modules.incallui.ContactInfoCache.getCachedEntry(key: String?) = getEntry(key)

/** Whether the call came in (the call's direction, API 29 on). */
val android.telecom.Call.Details.isIncoming: Boolean
    get() = callDirection == android.telecom.Call.Details.DIRECTION_INCOMING

/**
 * Whether the audio player starts as soon as it opens; kept in the fragment's arguments under
 * AUTO_PLAY (true when never set).
 */
var app.playback.AudioPlayerFragment.autoPlay: Boolean
    get() = arguments?.getBoolean("AUTO_PLAY", true) ?: true
    set(value) {
        val args = arguments ?: android.os.Bundle().also { arguments = it }
        args.putBoolean("AUTO_PLAY", value)
    }
