package app.utils

import com.airbnb.epoxy.Timer
import com.google.android.gms.internal.measurement.zzng
import app.flags.FlagLoader
import app.utils.bytes.SegmentedByteString
import java.util.concurrent.atomic.AtomicLong

/**
 * Capped atomic request counters, Okio segment lookup and no-op callbacks.
 */
class RequestCounterUtils : Timer, FlagLoader<Any> {

    companion object {

        /** Adds [a] and [b], capping at [Long.MAX_VALUE] on overflow. */
        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            // This assumes non-negative inputs. For example, Long.MAX_VALUE + 1 wraps negative and
            // is capped back to Long.MAX_VALUE.
            val result = a + b
            return if (result < 0) Long.MAX_VALUE else result
        }

        const val TARGET = 0

        /** Adds [v] to [al] with capping; returns the previous value. */
        @JvmStatic
        fun removeWhen(al: AtomicLong, v: Long): Long {
            while (true) {
                val cur = al.get()
                // Long.MAX_VALUE means unbounded, and it is never changed.
                if (cur == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                // If another thread changed the value first, the compare-and-set fails and the
                // loop retries with a fresh read.
                if (al.compareAndSet(cur, saturatedAdd(cur, v))) {
                    return cur
                }
            }
        }

        /** Subtracts [v] from [al], reporting and clamping to zero when it would go negative. */
        @JvmStatic
        fun subtractCapped(al: AtomicLong, v: Long) {
            while (true) {
                val current = al.get()
                if (current == Long.MAX_VALUE) return
                var next = current - v
                // For example, current 3 with v 5 gives -2. That is reported, and 0 is stored.
                if (next < 0) {
                    io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(IllegalStateException("More produced than requested: $next"))
                    next = 0
                }
                if (al.compareAndSet(current, next)) return
            }
        }

        /** Returns the index of the segment that holds the byte at [byteColumnIndex]. */
        @JvmStatic
        fun SegmentedByteString.segment(byteColumnIndex: Int): Int {
            var low = 0
            var high = segments.size - 1
            // directory holds cumulative end offsets. For segment sizes 4 and 6 it is [4, 10].
            // Byte 3 gives counter 4, which matches index 0. Byte 4 gives counter 5, which ends
            // the search at low 1.
            val counter = byteColumnIndex + 1

            while (low <= high) {
                val m = (low + high).ushr(1)
                when {
                    directory[m] < counter -> low = m + 1
                    directory[m] > counter -> high = m - 1
                    else -> return m
                }
            }

            // Not found: the insertion point is the holding segment.
            return (-(low + 1)).inv()
        }
    }

    override fun start(label: String?) {
        // no-op
    }

    override fun stop() {
        // no-op
    }

    override fun load(): Any = zzng.zzq().toInt()
}
