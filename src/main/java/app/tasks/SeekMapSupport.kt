package app.tasks

import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.source.MediaPeriod

// ExoPlayer's progressive period (package-private) keeps the state its seek-map step sets to
// itself: these read and write it by name, as app runnables do for other private period state.

/** The seek map of the period (null until the extractor gave one). */
internal var MediaPeriod.seekMap: SeekMap?
    get() = periodField(this, "seekMap") as SeekMap?
    set(value) = setPeriodField(this, "seekMap", value)

/** The stream's ICY (internet radio) headers, when the stream sent them. */
internal val MediaPeriod.icyHeaders: Any?
    get() = periodField(this, "icyHeaders")

internal var MediaPeriod.durationUs: Long
    get() = periodField(this, "durationUs") as Long
    set(value) = setPeriodField(this, "durationUs", value)

internal var MediaPeriod.isLive: Boolean
    get() = periodField(this, "isLive") as Boolean
    set(value) = setPeriodField(this, "isLive", value)

internal val MediaPeriod.isLengthKnown: Boolean
    get() = periodField(this, "isLengthKnown") as Boolean

internal var MediaPeriod.dataType: Int
    get() = periodField(this, "dataType") as Int
    set(value) = setPeriodField(this, "dataType", value)

/** The source the period reports its timeline to. */
internal val MediaPeriod.listener: Any?
    get() = periodField(this, "listener")

internal val MediaPeriod.prepared: Boolean
    get() = periodField(this, "prepared") as Boolean

/** Ends the period's preparation once its tracks and seek map are known. */
internal fun MediaPeriod.maybeFinishPrepare() {
    val method = findMethod(javaClass, "maybeFinishPrepare")
        ?: throw NoSuchMethodException("${javaClass.name}.maybeFinishPrepare()")
    method.isAccessible = true
    method.invoke(this)
}

private fun findField(start: Class<*>, name: String): java.lang.reflect.Field {
    var cls: Class<*>? = start
    while (cls != null) {
        try {
            return cls.getDeclaredField(name).also { it.isAccessible = true }
        } catch (e: NoSuchFieldException) {
            cls = cls.superclass
        }
    }
    throw NoSuchFieldException("${start.name}.$name")
}

private fun findMethod(start: Class<*>, name: String): java.lang.reflect.Method? {
    var cls: Class<*>? = start
    while (cls != null) {
        cls.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.isEmpty() }?.let { return it }
        cls = cls.superclass
    }
    return null
}

private fun periodField(period: MediaPeriod, name: String): Any? = findField(period.javaClass, name).get(period)

private fun setPeriodField(period: MediaPeriod, name: String, value: Any?) = findField(period.javaClass, name).set(period, value)
