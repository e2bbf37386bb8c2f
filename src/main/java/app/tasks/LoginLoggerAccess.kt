@file:Suppress("INVISIBLE_REFERENCE")
package app.tasks

import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.login.LoginLogger

/** The app-events logger of a [LoginLogger] (the library keeps it to itself, so it is read by name). */
internal val LoginLogger.logger: InternalAppEventsLogger
    get() = LoginLogger::class.java.getDeclaredField("logger").let {
        it.isAccessible = true
        it.get(this) as InternalAppEventsLogger
    }
