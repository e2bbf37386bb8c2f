package app.rangebar

/** Told while a thumb of a [RangeSeekbar] moves; the values are whole seconds, as [Long]s. */
interface RangeChangeListener {
    fun onValuesChanged(minValue: Number, maxValue: Number)
}

/** Told once a drag of a [RangeSeekbar] ends, with the range it left. */
fun interface RangeFinalValueListener {
    fun finalValue(minValue: Number, maxValue: Number)
}

/** Told once a drag of a single-thumb [Seekbar] ends, with its value. */
fun interface SeekbarFinalValueListener {
    fun finalValue(value: Number)
}
