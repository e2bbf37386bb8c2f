package app.ui.listeners

import app.playback.CategoryPickSheet

/** Reports [action] to the sheet's callback, as the shared dispatchers name it. */
fun CategoryPickSheet.PickCallback.onPick(action: CategoryPickSheet.PickAction) = onAction(action)

/** The slide-to-answer page's whole layout (its root), which is padded above the navigation bar. */
val app.ui.binding.SlideAnswerBinding.fullLayout: android.widget.LinearLayout
    get() = root
