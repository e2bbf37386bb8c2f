// Stand-in for com.ncorti.slidetoact:slidetoact (SlideToActView), which the registry here does not serve.
package com.ncorti.slidetoact

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A "slide to act" bar: the user drags the round thumb from the left end to the right end; once it
 * reaches the end the slide is complete and [onSlideCompleteListener] is told. Released earlier,
 * the thumb goes back to the start.
 */
class SlideToActView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Told when the user has slid the thumb to the end. */
    interface OnSlideCompleteListener {
        fun onSlideComplete(view: SlideToActView)
    }

    var onSlideCompleteListener: OnSlideCompleteListener? = null

    /** Whether the slide was completed (and not reset since). */
    var isCompleted: Boolean = false
        private set

    /** Whether the thumb can be moved. */
    var isLocked: Boolean = false

    /** The thumb's position along the track, 0 (start) to 1 (end). */
    var position: Float = 0f
        private set

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4CAF50") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val trackRect = RectF()
    private var dragging = false
    private var grabOffset = 0f

    /** Puts the thumb back at the start and clears the completed state. */
    fun resetSlider() {
        setCompleted(false, false)
    }

    /** Sets the completed state; completing this way does not call the listener. */
    fun setCompleted(completed: Boolean, withAnimation: Boolean) {
        isCompleted = completed
        position = if (completed) 1f else 0f
        dragging = false
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((72 * density).toInt(), heightMeasureSpec)
        val width = resolveSize((280 * density).toInt(), widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private val thumbRadius: Float get() = height / 2f - 4 * density

    private val travel: Float get() = (width - 2 * (thumbRadius + 4 * density)).coerceAtLeast(1f)

    private fun thumbCenterX(): Float = thumbRadius + 4 * density + position * travel

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        trackRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(trackRect, height / 2f, height / 2f, trackPaint)
        canvas.drawCircle(thumbCenterX(), height / 2f, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || isLocked || isCompleted) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val dx = event.x - thumbCenterX()
                if (Math.abs(dx) > thumbRadius * 1.5f) return false
                dragging = true
                grabOffset = dx
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                val start = thumbRadius + 4 * density
                position = ((event.x - grabOffset - start) / travel).coerceIn(0f, 1f)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP && position >= COMPLETE_AT) {
                    isCompleted = true
                    position = 1f
                    invalidate()
                    onSlideCompleteListener?.onSlideComplete(this)
                } else {
                    position = 0f
                    invalidate()
                }
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val COMPLETE_AT = 0.9f
    }
}
