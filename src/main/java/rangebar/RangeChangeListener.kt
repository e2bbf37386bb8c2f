package rangebar

/**
 * The audio trimmer's name for the range bar's change listener: [onRangeChanged] receives what
 * [app.rangebar.RangeChangeListener.onValuesChanged] is told.
 */
interface RangeChangeListener : app.rangebar.RangeChangeListener {
    fun onRangeChanged(minValue: Number, maxValue: Number)

    override fun onValuesChanged(minValue: Number, maxValue: Number) = onRangeChanged(minValue, maxValue)
}
