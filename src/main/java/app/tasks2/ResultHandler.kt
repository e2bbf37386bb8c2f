package app.tasks2

import D1.s_2
import D1.t_2
import D1.w_2

import J3.o_2

import android.media.MediaCodecInfo

import androidx.activity.y_2

import com.facebook.internal.B_2
import com.facebook.internal.n_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

import n8.A_2
import n8.L_2
import n8.e0

import org.json.JSONException

/**
 * One class implements several single-method interfaces; `kind` only matters in `g`, where 3 sends
 * a settings request and every other value sets or clears the `M3.e_2.f` flag.
 */
class ResultHandler(val kind : Int) : i1.g.a_2, t_2, n_2.a_2, Continuation<Any?, Int>,
    OnFailureListener {
    override fun g(enabled: Boolean) {
        when (kind) {
            // With kind 3, a false `enabled` does nothing.
            3 -> if (enabled) {
                val tag = L3.d_2.b
                try {
                    val request = com.facebook.f_2(
                        null,
                        com.facebook.e_2.b().plus("/cloudbridge_settings"), null, J3.n_2.GET, L3.c_2()
                    )
                    // Only a JSONException is caught and logged here; any other exception from
                    // building or running the request propagates to the caller.
                    B_2.a_2.b(o_2.APP_EVENTS, tag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                    request.d()
                } catch (e: JSONException) {
                    B_2.a_2.b(
                        o_2.APP_EVENTS, tag as String,
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                        y_2.i(e)
                    )
                }
            }

            else -> {
                if (enabled) {
                    // The flag is written only when `f4.a_2.b` returns false; a Throwable from the
                    // write goes to `f4.a_2.a` instead of propagating.
                    if (!f4.a_2.b(M3.e_2::class.java)) {
                        try {
                            M3.e_2.f.set(true)
                        } catch (e: Throwable) {
                            f4.a_2.a(M3.e_2::class.java, e)
                        }
                    }
                } else {
                    if (!f4.a_2.b(M3.e_2::class.java)) {
                        try {
                            M3.e_2.f.set(false)
                        } catch (e: Throwable) {
                            f4.a_2.a(M3.e_2::class.java, e)
                        }
                    }
                }
            }
        }

    }

    /**
     * Failures are ignored.
     */
    override fun onFailure(e: Exception) {

    }

    override fun then(task: Task<Any?>): Int {
        // Always -1, whatever the task's outcome.
        return -1
    }

    // Accepts the "COMM" and "MLLT" frames; for version 2 the last character is not checked.
    override fun a(
        version : Int,
        id0 : Int,
        id1 : Int,
        id2 : Int,
        id3 : Int
    ) : Boolean {
        // Example: "COMX" is rejected with version 3 but accepted with version 2.
        return id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code &&
                (id3 == 'M'.code || version == 2)
                || id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code &&
                (id3 == 'T'.code || version == 2)
    }

    // Returns the codecs accepted by the filter, or all codecs when none is accepted.
    @Suppress("UNCHECKED_CAST")
    override fun b(mimeType : String) : A_2<MediaCodecInfo> {
        val allCodecs : A_2<MediaCodecInfo> = w_2.g(mimeType)
        val filtered = L_2(allCodecs, s_2(mimeType))
        val goodCodecs : A_2<MediaCodecInfo>
        // A Collection is copied in one step; otherwise the iterator is walked, with separate
        // paths for zero and one element.
        if ((filtered as Any) is Collection<*>) {
            goodCodecs = A_2.s(filtered as Collection<MediaCodecInfo>)
        } else {
            val iterator = filtered.iterator() as n8.b_2<MediaCodecInfo>
            if (!iterator.hasNext()) {
                goodCodecs = e0.e as A_2<MediaCodecInfo>
            } else {
                val first = iterator.next()
                if (!iterator.hasNext()) {
                    goodCodecs = A_2.y(first)
                } else {
                    val builder = A_2.a_2<MediaCodecInfo>()
                    builder.c(first)
                    while (iterator.hasNext()) {
                        builder.c(iterator.next())
                    }
                    goodCodecs = builder.i()
                }
            }
        }
        // An empty filter result falls back to the unfiltered list, so an empty result comes back
        // only when `allCodecs` is empty.
        return if (goodCodecs.isEmpty()) allCodecs else goodCodecs
    }


}
