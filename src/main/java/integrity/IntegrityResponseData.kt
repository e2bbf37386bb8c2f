package integrity

import com.google.gson.annotations.SerializedName

/** What api/google-play-integrity answers: the server's reading of the Play Integrity token. */
class IntegrityResponseData(
    @SerializedName("verdict") private val verdict: Verdict? = null,
) {
    fun verdict(): Verdict? = verdict

    class Verdict(
        @SerializedName("status") private val status: String? = null,
        @SerializedName("message") private val message: String? = null,
    ) {
        fun status(): String? = status

        fun message(): String? = message
    }
}
