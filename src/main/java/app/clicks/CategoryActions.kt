package app.clicks

import android.view.View

/**
 * The callbacks a screen hosting a call-screen preview or a category list takes. The screens
 * implement different subsets (a group's detail page the preview's answer buttons, the
 * categories screen its loading states, the customise screen its confirm sheet), so every member
 * does nothing unless the screen overrides it.
 */
interface CategoryActions {
    /** The reminder button of the preview was pressed. */
    fun remindMe(view: View) {}

    // The answer-style preview's buttons.
    fun initViews() {}
    fun onAnswer() {}
    fun onDecline() {}
    fun onSilence() {}
    fun onReply() {}

    // Loading states of a category list.
    fun onDismiss() {}
    fun onEmpty() {}
    fun onRetry() {}
    fun onStartLoading() {}
    fun onStopLoading() {}

    // Outcome of a confirm sheet.
    fun onConfirmed() {}
    fun onCancelled() {}
    fun onSkipped() {}
    fun onDismissed() {}
    fun onClosed() {}
}
