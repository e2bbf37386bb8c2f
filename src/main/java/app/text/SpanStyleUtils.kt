/*
 * Groups helpers for spans, color state lists, instant-app detection and style errors. Only
 * isInstantApp2 keeps state: appContext and instantAppCache together cache one answer per
 * application context, and synchronization keeps the pair consistent.
 */
package app.text

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.annotation.StyleRes
import app.permissions.PermissionResultHandler
import app.sdk.SdkVersions

object SpanStyleUtils : PermissionResultHandler {
    @Suppress("DEPRECATION")
    private var appContext: Context? = null
    @Suppress("DEPRECATION")
    private var instantAppCache: Boolean? = null

    fun replaceSpan(spannable: SpannableStringBuilder, span: Any, start: Int, end: Int) {
        // Any span of the same class covering exactly start to end with SPAN_EXCLUSIVE_EXCLUSIVE
        // is removed first, so repeated calls replace instead of stacking; spans with other bounds
        // or flags stay.
        spannable.getSpans(start, end, span.javaClass).forEach {
            if (spannable.getSpanStart(it) == start && spannable.getSpanEnd(it) == end && spannable.getSpanFlags(it) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                spannable.removeSpan(it)
            }
        }
        spannable.setSpan(
            span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun getColorForStateOrNull(colorStateList: ColorStateList, state: IntArray): Int? {
        val color = colorStateList.getColorForState(state, colorStateList.defaultColor)
        // A state that explicitly maps to the default color also yields null, the same as one that
        // matches nothing.
        return if (color == colorStateList.defaultColor) null else color
    }

    @Suppress("DEPRECATION")
    @Synchronized
    fun isInstantApp2(context: Context): Boolean {
        val applicationContext = context.applicationContext
        // The cache is reused only for the identical application context; any other context clears
        // and recomputes it.
        if (appContext != null && instantAppCache != null && appContext === applicationContext) {
            return instantAppCache!!
        }
        instantAppCache = null
        if (SdkVersions.isAtLeastO()) {
            instantAppCache = applicationContext.packageManager.isInstantApp
        } else {
            try {
                context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                instantAppCache = true
            } catch (e: ClassNotFoundException) {
                instantAppCache = false
            }
        }
        appContext = applicationContext
        return instantAppCache!!
    }

    fun View.runWithStyleCheck(
        @StyleRes styleResId: Int,
        block: () -> Unit
    ) {
        try {
            block()
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(
                "This ${javaClass.simpleName} is missing an attribute. Add it to its style, or make the style " +
                        "inherit from ${resources.getResourceName(
                            styleResId
                        )}.", e
            )
        }
    }
}
