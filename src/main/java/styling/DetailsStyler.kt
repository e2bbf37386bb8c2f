package styling

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.widget.TextView
import details.CallDetails

/** Writes call details into a text view, each line in its own text appearance. */
object DetailsStyler {
    /**
     * Shows [details] in [view]: the primary text, then the secondary text on a line of its own.
     * A text appearance of -1 leaves that part in the view's own style.
     */
    @JvmStatic
    fun applyStyle(context: Context, details: CallDetails, primaryAppearance: Int, secondaryAppearance: Int, view: TextView) {
        val text = SpannableStringBuilder()
        details.primary?.takeIf { it.isNotEmpty() }?.let { appendStyled(context, text, it, primaryAppearance) }
        details.secondary?.takeIf { it.isNotEmpty() }?.let {
            if (text.isNotEmpty()) text.append('\n')
            appendStyled(context, text, it, secondaryAppearance)
        }
        view.text = text
    }

    private fun appendStyled(context: Context, text: SpannableStringBuilder, part: String, appearance: Int) {
        val start = text.length
        text.append(part)
        if (appearance != -1) {
            text.setSpan(TextAppearanceSpan(context, appearance), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
