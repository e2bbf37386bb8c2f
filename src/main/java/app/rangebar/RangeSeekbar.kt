/*
 * Draws a track with one or two round thumbs and turns touches into positions between minValue and
 * maxValue. Callers set the bound fields, then call apply, which places the thumbs. A drag runs
 * through onTouchEvent into move, which enforces gap or fixGap, reports each step via notifyChange
 * and reports once more via notifyFinal on release. Listeners get values rounded to Long. Seekbar
 * reuses the same code with singleThumb, keeping only the end thumb.
 */
package app.rangebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * A bar with two thumbs over 0..[maxValue] (seconds). [gap] is the least distance between the
 * thumbs, [fixGap] (when above 0) a distance they keep, [maxStartValue] where the end thumb starts.
 * Setters take effect on [apply], as the trimmer screens call it.
 */
open class RangeSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var minValue = 0f
    var maxValue = 100f
    var absoluteMaxValue = 100f
    var maxStartValue = 100f
    var absoluteMaxStartValue = 100f
    var gap = 0f
    var fixGap = 0f

    /** The thumbs' values. */
    var selectedMinValue = 0f
        protected set
    var selectedMaxValue = 100f
        protected set

    /**
     * When true, onDraw hides the start thumb and every touch moves the end thumb.
     */
    protected open val singleThumb: Boolean get() = false

    private var changeListener: RangeChangeListener? = null
    private var finalListener: RangeFinalValueListener? = null
    /**
     * 0 means no drag, 1 the start thumb, 2 the end thumb; set on ACTION_DOWN and reset to 0 on
     * release.
     */
    private var dragging = 0

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33000000; strokeWidth = 8f }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2962FF.toInt(); strokeWidth = 8f }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2962FF.toInt() }

    fun setOnRangeSeekbarChangeListener(listener: RangeChangeListener?) {
        changeListener = listener
        // Reports the current values at once, so a new listener starts in step with the bar.
        notifyChange()
    }

    fun setOnRangeSeekbarFinalValueListener(listener: RangeFinalValueListener?) {
        finalListener = listener
    }

    /** Takes the values set above: the range spans 0..[maxValue], its end at [maxStartValue]. */
    open fun apply() {
        if (absoluteMaxValue < maxValue) absoluteMaxValue = maxValue
        if (absoluteMaxStartValue < maxValue) absoluteMaxStartValue = maxValue
        selectedMinValue = minValue
        // For example, with minValue 0, maxValue 60 and fixGap 10, the end goes to 10; with no
        // fixGap and maxStartValue 100, it is capped to 60.
        selectedMaxValue = if (fixGap > 0f) minOf(minValue + fixGap, maxValue) else minOf(maxStartValue, maxValue)
        // For example, with the start at 0, the end at 3 and gap 5, the end moves to 5, still
        // capped at maxValue.
        if (selectedMaxValue - selectedMinValue < gap) selectedMaxValue = minOf(selectedMinValue + gap, maxValue)
        notifyChange()
        invalidate()
    }

    /** Moves the thumbs to [start]..[end] (seconds), within the bounds, as a drag would. */
    fun setRange(start: Float, end: Float) {
        selectedMinValue = start.coerceIn(minValue, maxValue)
        // The end is clamped from the new start, so it never lies before it.
        selectedMaxValue = end.coerceIn(selectedMinValue, maxValue)
        notifyChange()
        // Unlike apply, this also fires the final listener, as a finished drag would.
        finalListener?.finalValue(selectedMinValue.roundToLong(), selectedMaxValue.roundToLong())
        invalidate()
    }

    protected fun notifyChange() {
        changeListener?.onValuesChanged(selectedMinValue.roundToLong(), selectedMaxValue.roundToLong())
    }

    protected open fun notifyFinal() {
        finalListener?.finalValue(selectedMinValue.roundToLong(), selectedMaxValue.roundToLong())
    }

    private fun xOf(value: Float): Float {
        // Falling back to 1 avoids dividing by zero when minValue equals maxValue.
        val span = (maxValue - minValue).takeIf { it > 0f } ?: 1f
        // Half the height is kept free at each end so the thumb circles fit inside the view.
        val pad = height / 2f
        return pad + (width - 2 * pad) * (value - minValue) / span
    }

    private fun valueOf(x: Float): Float {
        val pad = height / 2f
        // Falling back to 1 keeps the math finite before layout, when the width may still be 0.
        val usable = (width - 2 * pad).takeIf { it > 0f } ?: 1f
        return (minValue + (x - pad) / usable * (maxValue - minValue)).coerceIn(minValue, maxValue)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        canvas.drawLine(xOf(minValue), cy, xOf(maxValue), cy, trackPaint)
        // A single-thumb bar fills from the track start up to its one thumb.
        val startX = if (singleThumb) xOf(minValue) else xOf(selectedMinValue)
        canvas.drawLine(startX, cy, xOf(selectedMaxValue), cy, rangePaint)
        if (!singleThumb) canvas.drawCircle(xOf(selectedMinValue), cy, cy * 0.6f, thumbPaint)
        canvas.drawCircle(xOf(selectedMaxValue), cy, cy * 0.6f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val value = valueOf(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is picked, and a tie goes to the end thumb; with thumbs at 10
                // and 30, a touch at 20 goes to the end thumb.
                dragging = if (singleThumb || abs(value - selectedMaxValue) <= abs(value - selectedMinValue)) 2 else 1
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                move(value)
            }
            MotionEvent.ACTION_MOVE -> move(value)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Applies the release position before the final value is reported.
                move(value)
                dragging = 0
                notifyFinal()
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun move(value: Float) {
        val span = if (fixGap > 0f) fixGap else gap
        if (dragging == 1) {
            // With fixGap, the start stops at maxValue minus fixGap and the end follows it; with
            // maxValue 60 and fixGap 10, a touch at 55 gives 50 to 60.
            selectedMinValue = if (fixGap > 0f) value.coerceAtMost(maxValue - fixGap) else value.coerceAtMost(selectedMaxValue - span)
            if (fixGap > 0f) selectedMaxValue = selectedMinValue + fixGap
        } else if (dragging == 2) {
            // The end stays at least the gap past the start (or minValue plus fixGap) and at most
            // the lower of absoluteMaxStartValue and maxValue.
            selectedMaxValue = value.coerceAtLeast(if (fixGap > 0f) minValue + fixGap else selectedMinValue + span).coerceAtMost(absoluteMaxStartValue.coerceAtMost(maxValue))
            if (fixGap > 0f && !singleThumb) selectedMinValue = (selectedMaxValue - fixGap).coerceAtLeast(minValue)
        }
        // The gap can push the start below the bound; with the end at 3 and gap 5, the start would
        // be -2 and is raised to 0.
        selectedMinValue = selectedMinValue.coerceAtLeast(minValue)
        notifyChange()
        invalidate()
    }
}

/** A bar with one thumb over 0..[maxValue]; its value is the thumb's. */
class Seekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RangeSeekbar(context, attrs) {
    override val singleThumb: Boolean get() = true

    private var seekFinalListener: SeekbarFinalValueListener? = null

    fun setOnSeekbarFinalValueListener(listener: SeekbarFinalValueListener?) {
        seekFinalListener = listener
    }

    override fun apply() {
        if (absoluteMaxValue < maxValue) absoluteMaxValue = maxValue
        // Lets the single thumb travel all the way to maxValue.
        absoluteMaxStartValue = maxValue
        selectedMinValue = minValue
        // The thumb starts at minValue, and apply here reports nothing to listeners.
        selectedMaxValue = minValue
        invalidate()
    }

    override fun notifyFinal() {
        // Only the end thumb's value is reported, since it is the only one shown.
        seekFinalListener?.finalValue(selectedMaxValue.roundToLong())
    }
}
