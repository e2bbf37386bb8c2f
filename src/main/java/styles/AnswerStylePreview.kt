package styles

import com.zenvovo.phoneapp.R

/** The picture shown for the answer style chosen on the answering-style page. */
class AnswerStylePreview {
    companion object {
        /** The preview of the stored style (one full-screen sample serves every style). */
        @JvmStatic
        fun selectedPreview(): Int = R.drawable.full_screen_preview
    }
}
