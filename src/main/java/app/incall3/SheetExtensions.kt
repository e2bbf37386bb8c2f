package app.incall3

import app.playback.MediaOptionsSheet

/** Closes the media sheet, under the name the click dispatcher uses. */
fun MediaOptionsSheet.dismissSheet() = dismiss()
