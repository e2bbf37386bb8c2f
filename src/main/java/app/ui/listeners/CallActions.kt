package app.ui.listeners

import android.view.View

/** What the answer screens ask of the in-call screen that hosts them. */
object CallActions {

    /**
     * Implemented by the screen that hosts an answer fragment (the fragments cast their context to
     * it when attached). Every answer style reports through the same calls: an answer or a decline
     * (by swipe, slide or tap), "remind me" (reject now, be reminded to call back), the reply
     * options, ignore (silence the ringing) and end-and-accept (end the live call and answer the
     * waiting one).
     */
    interface CallActionListener {
        /** Answers the ringing call. */
        fun onAnswer()

        /** Rejects the ringing call. */
        fun onDecline()

        fun onAnswerSwiped() = onAnswer()
        fun onAcceptCall() = onAnswer()
        fun onRejectSwiped() = onDecline()
        fun onRejectCall() = onDecline()

        /** Rejects the call and sets a reminder to call back; [anchor] is the button pressed. */
        fun remindMe(anchor: View) = onRemind()

        fun onRemind()

        /** Shows the quick replies: reject with a text message. */
        fun onShowOptions()

        fun onSecondaryAction() = onShowOptions()

        /** Ends the live call and answers the waiting one. */
        fun onEndAndAccept()

        fun onActionClicked() = onEndAndAccept()
        fun onCustomize() = onEndAndAccept()

        /** Silences the ringing and lets the call ring out. */
        fun onIgnore()

        /** Leaves the answer screen (the call keeps ringing; the notification brings it back). */
        fun closeBack()

        /** The answer page was closed by the user (Back): leaves the answer screen. */
        fun onClosed() = closeBack()

        /** The answer page's dismiss button: leaves the answer screen. */
        fun onDismissed() = closeBack()

        /** The answer page's main gesture (slide to answer): answers the call. */
        fun onPrimaryAction() = onAnswer()

        /** The answer screen's close button: the same as [closeBack]. */
        fun onDismiss() = closeBack()
    }
}
