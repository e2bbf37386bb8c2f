package quiz

import com.google.firebase.firestore.FirebaseFirestore
import com.zenvovo.phoneapp.data.model.QuizGame

/** One game document of a [QuizResult], with whether its row takes clicks and is locked. */
class QuizGameItem(
    val firestore: FirebaseFirestore,
    val key: String,
    val document: QuizResult.Document,
    val clickEnabled: Boolean,
    val locked: Boolean,
) {
    /** The game the document describes, or null when it has no page to open. */
    fun toModel(): QuizGame? {
        val fields = document.fields
        val url = fields["url"] as? String ?: return null
        return QuizGame(
            id = key,
            name = fields["name"] as? String,
            image = fields["image"] as? String,
            url = url,
        )
    }
}
