/*
 * Stateless helpers for parallel hash/value arrays in an ArrayState, argument checks, reflective
 * creation of service providers, Hilt component lookup, styling of call detail text and rgba
 * formatting of colors. indexOfElement expects the hashes array to be sorted ascending over its
 * first size entries, with values[i] belonging to hashes[i], so binary search and the neighbour
 * scans find every entry with a given hash.
 */
package app.dialer.calls

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import collections.ArrayState
import colors.ColorDefaults
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import details.CallDetails
import app.permissions.PermissionResultHandler
import com.zenvovo.phoneapp.R
import search.ArrayUtils
import styling.DetailsStyler
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.ServiceConfigurationError

object AndroidHelpers : PermissionResultHandler {

    /**
     * Both arrays are replaced with new ones of the same capacity, so any old entries are lost and
     * hashes[i] and values[i] stay paired by index; size is not changed here.
     */
    fun initArrays(state: ArrayState, capacity: Int) {
            state.hashes = IntArray(capacity)
            state.values = arrayOfNulls(capacity)
    }

    fun requirePositiveParallelism(level: Int) {
        require(level >= 1) { "Expected positive parallelism level, but got $level" }
    }

    /**
     * A class that is not a subtype of serviceClass, has no public no-argument constructor or
     * throws while being built is reported as a ServiceConfigurationError that keeps the original
     * exception as its cause.
     */
    fun newProviderInstance(providerClass: Class<*>, serviceClass: Class<*>): Any? {
        try {
            val ctor = providerClass.asSubclass(serviceClass).getConstructor()
            return ctor.newInstance()
        } catch (e: Exception) {
            throw ServiceConfigurationError("Provider " + providerClass.name + " could not be instantiated.", e)
        }
    }

    fun getHiltComponent(context: Context): Any? {
        // Going through applicationContext means an activity, service or receiver context all
        // resolve to the same Application object.
        val application = dagger.hilt.android.internal.Contexts.getApplication(context.applicationContext)
        require(application is GeneratedComponentManager<*>) {
            "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: ${application.javaClass}"
        }

        return application.generatedComponent()
    }

    /**
     * Holders are unwrapped one level at a time until a GeneratedComponent is reached, which is
     * then cast to componentClass; anything else throws IllegalStateException.
     */
    fun castComponent(componentClass: Class<*>, component: Any): Any? {
        return when (component) {
            is GeneratedComponent -> componentClass.cast(component)
            is GeneratedComponentManager<*> -> {
                castComponent(componentClass, component.generatedComponent())
            }
            else -> throw IllegalStateException("Given component holder ${component.javaClass} does not implement ${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}")
        }
    }

    /**
     * Returns the index of the entry whose hash and key both match, or a negative number on a
     * miss; an empty state gives -1, the bitwise inverse of insertion point 0.
     */
    fun indexOfElement(state: ArrayState, key: Any?, hash: Int): Int {
        val size = state.size
        if (size == 0) {
            return -0x1
        }
        val index = try {
            ArrayUtils.binarySearch(state.hashes, state.size, hash)
        } catch (e: IndexOutOfBoundsException) {
            // An index error during the search means the arrays changed size while being read, so
            // it is reported as concurrent modification.
            throw ConcurrentModificationException()
        }
        if (index < 0) {
            return index
        }
        // Several keys can share one hash, so the hit from binary search is only a candidate; ==
        // calls equals, and a null key matches a null value.
        if (key == state.values[index]) {
            return index
        }
        // Look through the neighbours that share the same hash
        var end = index + 1
        while (end < size && state.hashes[end] == hash) {
            if (key == state.values[end]) {
                return end
            }
            end++
        }
        var before = index - 1
        while (before >= 0 && state.hashes[before] == hash) {
            if (key == state.values[before]) {
                return before
            }
            before--
        }
        // On a miss the inverse of end is returned, placing a new entry after the run of equal
        // hashes; for hashes [3,5,5,7] and hash 5 with no key match, end reaches 3 and the result
        // is -4.
        return end.inv()
    }

    fun applyDetailsStyle(context: Context, details: CallDetails, view: TextView) {
        val hasPrimary =  details.primary.isNullOrEmpty() == false
        val hasSecondary =  details.secondary.isNullOrEmpty() == false
        // The subtitle text appearance is used only when both primary and secondary text are
        // non-empty; otherwise -1 is passed in its place.
        DetailsStyler.applyStyle(context, details, -1, if (hasPrimary && hasSecondary) R.style.app_TextAppearance_Small_Subtitle else -1, view)
    }

    fun formatRgba(color: Int): String {
        val defaultColor = ColorDefaults.defaultColor
        // Locale.US keeps a dot as the decimal separator, and alpha becomes a 0..1 fraction with
        // three decimals, e.g. 0x80FF0000 gives rgba(255,0,0,0.502).
        return String.format(
            Locale.US,
            "rgba(%d,%d,%d,%.3f)",
            Color.red(color),
            Color.green(color),
            Color.blue(color),
            Color.alpha(color) / 255.0
        )
    }
}
