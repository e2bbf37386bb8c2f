/*
 * Keeps the application context and a ContextHolder built from the given context.
 */
package app.iconpack

import android.content.Context

class IconPackLoader(context: Context) {
    val appContext: Context = context.applicationContext
    val loader: ContextHolder = ContextHolder(context)
}
