package app.extract

/** Seeking in a stream by binary search. */
object SeekSupport {
    /** Turns a time into the value searched for (a sample number, say). */
    fun interface TimestampConverter {
        fun toTargetTime(timeUs: Long): Long
    }
}
