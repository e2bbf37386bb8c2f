/*
 * Registers the lifecycle callbacks from LastActivityProvider.a() on the Application passed in,
 * then returns Unit.
 */
package app.callbacks3

import android.app.Application
import com.github.florent37.application.provider.LastActivityProvider

class LifecycleCallbackRegistrar : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val application = obj as Application
        application.registerActivityLifecycleCallbacks(LastActivityProvider.a())
        return Unit
    }
}
