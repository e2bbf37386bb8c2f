package app.emoji

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/** The emoji panel's keyboard plumbing: who hears the soft keyboard's answer, and the receiver for it. */
class EmojiPanel private constructor() {

    /** Hears what the input method did with a show request (InputMethodManager.RESULT_*). */
    interface Callback {
        fun onKeyboardResult(resultCode: Int, data: Bundle?) {}
    }

    /**
     * Receives the input method's answer to showSoftInput and hands it to [callback]; [onResult]
     * runs first (the popup uses it to open above the keyboard once it is shown).
     */
    class KeyboardResultReceiver(private val onResult: (Int) -> Unit) : ResultReceiver(Handler(Looper.getMainLooper())) {
        var callback: Callback? = null

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            onResult(resultCode)
            callback?.onKeyboardResult(resultCode, resultData)
        }
    }
}
