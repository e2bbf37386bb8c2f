package app.extensions

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.github.zawadz88.materialpopupmenu.popupMenu

/** Builds a popup menu that [init] fills (its style and sections); show it on an anchor. */
fun createPopupMenu(init: (MaterialPopupMenuBuilder) -> Unit): MaterialPopupMenu = popupMenu { init(this) }
