package settings

import android.content.Context

/** The contact avatar style stored for the lists ("Letter", "Beam", ...). */
fun Context.getAvatarStyle(): String = utils.getAvatarStyle(this)
