/*
 * Unrelated helpers: null checks, keyboard hiding, color alpha, blending and theme lookup, a
 * light-color test, a BigDecimal parser for long inputs, a coroutine resume step and a fixed tab
 * list. parseBigDecimal is the parser's entry point: short text goes straight to the BigDecimal
 * constructor, while long text goes to parseBigDecimalChars, which scans once for sign, point and
 * exponent and then sums chunks built by toBigDecimalRecursive. Every parse failure ends in
 * throwReason. isLightColor reuses a scratch array cached in ColorMath.tempArray.
 */
package app.dialer.calls

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.zenvovo.phoneapp.R
import attributes.AttributeResolver
import coroutines.DispatchedResultHolder
import coroutines.UndispatchedSupport
import coroutines.internal.DispatchedContinuation
import coroutines.internal.ThreadContextHelper
import graphics.ColorMath
import app.permissions.PermissionResultHandler
import styles.TabStyle
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.coroutines.Continuation

object ColorTextUtils : PermissionResultHandler{
    /** Ensures that the object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param obj an object reference
     * @param errorMessage an error message to use with [NullPointerException] if [obj] is `null`
     */
    fun requireNonNull(obj: Any?, errorMessage: String) {
        if (obj == null) {
            throw NullPointerException(errorMessage)
        }
    }

    /** If the object is null, throw a [NullPointerException] with the standard message.  */
    fun requireNonNullProvide(obj: Any?) {
        requireNonNull(obj, "Cannot return null from a non-@Nullable @Provides method")
    }

    fun hideKeyboard(context: Context, text: EditText) {
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        // The cast fails if the service is not an InputMethodManager; the edit text's window token
        // names the window whose keyboard is hidden, and flags 0 add no hide options.
        val inputMethodManager = systemService as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(text.windowToken, 0)
    }

    fun withAlpha(color: Int, alpha: Int): Int {
        // The existing alpha is scaled, not replaced: a color with alpha 128 and alpha 128 gives
        // 128 * 128 / 255 = 64 after integer division.
        return ColorMath.setAlpha(color, (Color.alpha(color) * alpha) / 255)
    }

    fun resolveThemeColor(attr: Int, fallback: Int, context: Context): Int {
        val value = AttributeResolver.resolveAttr(attr, context)
        if (value != null) {
            val resourceId = value.resourceId
            // A non-zero resourceId means the attribute points to a color resource to load;
            // otherwise data holds the color itself. An unresolved attribute returns fallback.
            return if (resourceId != 0) ContextCompat.getColor(context, resourceId) else value.data
        }
        return fallback
    }

    fun resolveViewColor(view: View, attr: Int): Int {
        val context = view.context
        // The attribute is looked up for the view's canonical class name, and the result is used
        // without a null check.
        val value = AttributeResolver.resolveAttrOf(view.context, view.javaClass.canonicalName, attr)
        val resourceId = value.resourceId
        return if (resourceId != 0) ContextCompat.getColor(context, resourceId) else value.data
    }

    fun isOneOrTwo(value: Int): Boolean {
        return value == 1 || value == 2
    }

    // A color is light when its relative luminance (Y of CIE XYZ) is above 0.5
    fun isLightColor(color: Int): Boolean {
        // Color 0 skips the calculation and counts as not light.
        if (color != 0) {
            val tempArray = ColorMath.tempArray
            // The scratch array is taken from ColorMath.tempArray and created and stored there on
            // first use, so later calls reuse it.
            var xyz = tempArray.get() as DoubleArray?
            if (xyz == null) {
                xyz = DoubleArray(3)
                tempArray.set(xyz)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // The length check guards against a cached array that is not three long.
            if (xyz.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            }
            val redValue = red / 255.0
            // Standard sRGB decoding: channel values under 0.04045 are divided by 12.92, and
            // larger ones are raised to the power 2.4 after offset and scaling.
            val linearRed = if (redValue < 0.04045) redValue / 12.92 else Math.pow((redValue + 0.055) / 1.055, 2.4)
            val greenValue = green / 255.0
            val linearGreen = if (greenValue < 0.04045) greenValue / 12.92 else Math.pow((greenValue + 0.055) / 1.055, 2.4)
            val blueValue = blue / 255.0
            val linearBlue = if (blueValue < 0.04045) blueValue / 12.92 else Math.pow((blueValue + 0.055) / 1.055, 2.4)
            xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
            // Y, the luminance, is scaled to 0..100; X and Z are written into the array but the
            // decision uses only Y.
            xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
            xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
            // White gives Y = 100 and is light. Gray 0x808080 decodes each channel to about 0.216,
            // giving Y of about 21.6, so it is not light.
            if (xyz[1] / 100.0 > 0.5) {
                return true
            }
        }
        return false
    }

    fun withAlphaFactor(f: Float, background: Int, foreground: Int): Int {
        // The foreground's alpha is multiplied by f and rounded before compositing over
        // background; with alpha 255 and f 0.5, round(127.5) gives 128.
        return ColorMath.composite(ColorMath.setAlpha(foreground, Math.round(Color.alpha(foreground) * f)), background)
    }

    fun parseBigDecimal(num: String): BigDecimal {
        val arr = num.toCharArray()
        val paramLength = arr.size
        try {
            // Input under 500 characters uses the constructor directly. For longer input a tenth
            // of the length caps each chunk, e.g. 1000 characters give chunks of at most 100
            // digits.
            if (paramLength < 500) return BigDecimal(arr, 0, paramLength)

            val wholeLengthDiv10 = paramLength / 10
            return parseBigDecimalChars(paramLength, wholeLengthDiv10, arr)
        } catch (e: ArithmeticException) {
            // Both ArithmeticException and NumberFormatException are rethrown by throwReason as a
            // NumberFormatException that quotes the input.
            return throwReason(e, arr)
        } catch (e: NumberFormatException) {
            return throwReason(e, arr)
        }
    }

    /**
     * Only repeated markers are rejected here; every other character counts as a digit and is left
     * to the BigDecimal constructor to reject.
     */
    fun parseBigDecimalChars(paramLength: Int, wholeLengthDiv10: Int, arr: CharArray): BigDecimal {
        var scale = 0
        var intLen = paramLength
        // Index of the first digit, after an optional leading sign
        var start = 0
        var neg = false
        var signSeen = false
        var expSignSeen = false

        var dotOffset = -1
        var expOffset = -1

        for (ix in 0 until paramLength) {
            val c = arr[ix]
            when(c) {
                'e', 'E' -> {
                    if (expOffset >= 0) {
                        throw NumberFormatException("Multiple exponent markers")
                    }
                    expOffset = ix
                }
                '-', '+' -> {
                    if (expOffset < 0) {
                        if (signSeen) throw NumberFormatException("Multiple signs in number")
                        // A sign before any exponent marker moves start past itself, so the digit
                        // chunks never include it.
                        start = ix + 1
                        signSeen = true
                        if (c == '-') neg = true
                    } else {
                        if (expSignSeen) throw NumberFormatException("Multiple signs in exponent")
                        expSignSeen = true
                    }
                }
                '.' -> {
                    if (dotOffset >= 0) throw NumberFormatException("Multiple decimal points")
                    dotOffset = ix
                }
                else -> if (dotOffset >= 0 && expOffset == -1) scale++
            }
        }
        var exp = 0
        // Ok, any exponent to handle?
        if (expOffset >= 0) {
            // The exponent runs from after the marker to the end and may carry its own sign. The
            // new scale is worked out as a Long so an overflow can be detected: for "1.25e3" scale
            // 2 minus 3 gives -1.
            exp = Integer.parseInt(String(arr, expOffset + 1, intLen - expOffset - 1))
            val newScale = scale - exp.toLong()
            // First, let's see if fits in signed int
            if (newScale > Integer.MAX_VALUE || newScale < Integer.MIN_VALUE) {
                throw NumberFormatException(
                    "Scale out of range: $newScale while adjusting scale $scale to exponent $exp")
            }
            scale = newScale.toInt()

            // After this, intLen marks the end of the mantissa, so the exponent text is left out
            // of the digit chunks.
            intLen = expOffset
        }

        val result: BigDecimal = if (dotOffset < 0) {
            toBigDecimalRecursive(arr, start, intLen - start, exp, wholeLengthDiv10)
        } else {
            // Integer digits are shifted by exp, and fraction digits by exp minus their count so
            // they land right of the point: "12.5" gives 12 plus 5 moved by -1, i.e. 12.5.
            val ips = dotOffset - start
            val fps = intLen - dotOffset - 1
            val intPart = toBigDecimalRecursive(arr, start, ips, exp, wholeLengthDiv10)
            exp -= fps
            val fractPart = toBigDecimalRecursive(arr, dotOffset + 1, fps, exp, wholeLengthDiv10)
            intPart.add(fractPart)
        }
        return if (scale == 0) { result } else {
            // setScale without a rounding mode throws ArithmeticException if digits would be lost,
            // and parseBigDecimal turns that into a NumberFormatException.
            result.setScale(scale)
        }.let {
            // The sign is applied last because every chunk was parsed without it.
            if (neg) it.negate() else it
        }
    }

    /**
     * This method always throws; the BigDecimal return type lets callers write return
     * throwReason(...). Input over 1000 characters is cut to its first 1000 in the message, with
     * the full length noted.
     */
    private fun throwReason(e: RuntimeException,arr: CharArray): BigDecimal {
        val reason = e.message ?: "Not a valid number representation"
        val valueToReport = if (arr.size <= 1000) {
            String(arr, 0, arr.size)
        } else {
            String(arr.copyOfRange(0, 1000)) + "(truncated, full length is ${arr.size} chars)"
        }
        throw NumberFormatException("Value \"$valueToReport\" can not be represented as `java.math.BigDecimal`, reason: $reason")

    }

    /**
     * Resumes the continuation with the task's result; when dispatched, the thread context
     * of the wrapped continuation is set up and restored around the call.
     */
    fun resumeDispatched(result: DispatchedResultHolder, continuation: Continuation<Any?>, resume: Boolean) {
        // The state is taken once and turned into either a failure Result carrying its exception
        // or a success Result carrying its value.
        val state = result.takeState()
        val exception = result.exceptionOf(state)
        val output: Result<Any?> = if (exception != null) {
            Result.failure(exception)
        } else {
            Result.success(result.successfulValue(state))
        }
        if (resume) {
            // When resume is true the continuation must be a DispatchedContinuation, or the cast
            // throws.
            val dc = continuation as DispatchedContinuation
            val resume2 = dc.continuation
            val ctx = resume2.context
            // The inner continuation's thread context is switched using countOrElement before
            // resuming. An undispatched record is made only when the update returns something
            // other than UNDEFINED.
            val oldChange = ThreadContextHelper.updateContext(ctx, dc.countOrElement)
            val undispatched = if (oldChange !== ThreadContextHelper.UNDEFINED) {
                UndispatchedSupport.enterUndispatched(resume2, ctx, oldChange)
            } else null
            try {
                resume2.resumeWith(output)
            } finally {
                // Restoring happens in finally, so it also runs if resumeWith throws. It is
                // skipped only when an undispatched record exists and reports that it should not
                // restore.
                if (undispatched == null || undispatched.shouldRestore()) ThreadContextHelper.restoreContext(ctx, oldChange)
            }
        } else {
            // Without resume the result goes straight to the continuation, with no context change.
            continuation.resumeWith(output)
        }
    }

    fun buildItemList(activity: Context): ArrayList<TabStyle> {
        // A new list is built on each call with three entries in a fixed order, each labelled from
        // a string resource.
        val list = ArrayList<TabStyle>()
        val firstLabel = activity.getString(R.string.input_method_on_devices)
        list.add(TabStyle(1, firstLabel))
        val secondLabel = activity.getString(R.string.suggesting_related_searches)
        list.add(TabStyle(0, secondLabel))
        val thirdLabel = activity.getString(R.string.domain_not_available)
        list.add(TabStyle(2, thirdLabel))

        return list
    }

    // Splits long digit runs in halves so that each BigDecimal is built from a short chunk
    fun toBigDecimalRecursive(ch: CharArray, doff: Int, dlen: Int,  expAdjust: Int, wholeLengthDiv10: Int): BigDecimal {

        // Text longer than the limit is split in two. The left half is shifted by the length of
        // the right half as well: "1234" with limit 2 gives 12 moved right by 2, i.e. 1200, plus
        // 34.
        if (dlen > wholeLengthDiv10) {
            val half = dlen / 2
            val right = dlen - half
            return toBigDecimalRecursive(ch, doff, half, (expAdjust + right), wholeLengthDiv10).add(
                toBigDecimalRecursive(ch, doff + half, dlen - half, expAdjust, wholeLengthDiv10))
        }
        return if (dlen == 0) {
            // An empty chunk, such as the fraction of "5.", counts as zero.
            BigDecimal.ZERO
        } else BigDecimal(ch, doff, dlen).movePointRight(expAdjust)
    }
}
