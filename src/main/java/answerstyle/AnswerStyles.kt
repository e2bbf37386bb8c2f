package answerstyle

import androidx.fragment.app.Fragment
import app.reminder.AnsweringFragment
import app.reminder.SlideAnswerFragment

/**
 * The answer-style previews shown on the call-screen pages, by the key saved under "ans_style":
 * the slide styles (AS_SWIPE, AS_IPHONE) show the slide-to-answer preview, the others the
 * answer/decline buttons.
 */
object AnswerStyles {

    @JvmStatic
    fun createFragment(style: String?): Fragment = when (style) {
        "AS_SWIPE", "AS_IPHONE" -> SlideAnswerFragment()
        else -> AnsweringFragment()
    }
}
