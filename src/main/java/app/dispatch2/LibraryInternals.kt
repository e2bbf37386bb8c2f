package app.dispatch2

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler

/**
 * Library runnables that R8 merged into [ActionRunnable]: they call members the libraries keep to
 * themselves (WorkManager's delay-met handler, Material's radial time-picker group), so they are
 * reached by name here.
 */
internal fun callHidden(target: Any, name: String) {
    var type: Class<*>? = target.javaClass
    while (type != null) {
        val method = type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 }
        if (method != null) {
            method.isAccessible = true
            method.invoke(target)
            return
        }
        type = type.superclass
    }
    throw NoSuchMethodException(target.javaClass.name + "." + name)
}

/** Stops the work whose constraints were met (the handler's own stopWork). */
internal fun DelayMetCommandHandler.stopWork() = callHidden(this, "stopWork")
