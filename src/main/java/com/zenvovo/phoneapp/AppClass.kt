package com.zenvovo.phoneapp

import android.app.Application
import core.AppContextHolder

/**
 * The Application that the manifest names. AppComponent.injectAppClass injects it once the
 * dependency component is in the build.
 */
open class AppClass : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.application = this
    }
}
