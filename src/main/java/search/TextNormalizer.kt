package search

import java.text.Normalizer

/** Folds text for searching: with diacritics ignored, "José" matches "jose". */
object TextNormalizer {

    private val marks = Regex("\\p{InCombiningDiacriticalMarks}+")

    /** [text] without its accents when [ignoreDiacritics] is set, else as it is. */
    @JvmStatic
    fun encodeIfNeeded(text: String?, ignoreDiacritics: Boolean): String {
        val value = text.orEmpty()
        if (!ignoreDiacritics) return value
        return marks.replace(Normalizer.normalize(value, Normalizer.Form.NFD), "")
    }
}
