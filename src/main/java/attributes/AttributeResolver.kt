package attributes

import android.content.Context
import android.util.TypedValue

/** Reads attributes of a context's theme. */
object AttributeResolver {
    /** The theme's value of [attr], or null when the theme does not set it. */
    @JvmStatic
    fun resolveAttr(attr: Int, context: Context): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }

    /**
     * The theme's value of [attr], which [component] (a view class name, for the message) needs:
     * a theme without it throws IllegalArgumentException.
     */
    @JvmStatic
    fun resolveAttrOf(context: Context, component: String?, attr: Int): TypedValue =
        resolveAttr(attr, context) ?: throw IllegalArgumentException(
            "$component requires a value for the ${context.resources.getResourceName(attr)} attribute to be set in your app theme. " +
                "You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant)."
        )
}
