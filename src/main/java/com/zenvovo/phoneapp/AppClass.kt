package com.zenvovo.phoneapp

import android.app.Application
import core.AppContextHolder

/**
 * The Application that the manifest names. AppComponent.injectAppClass injects it once the
 * dependency component is in the build.
 */
open class AppClass : Application() {

    /** Builds the app's workers with their dependencies; AppComponent.injectAppClass sets it. */
    lateinit var workerFactory: androidx.hilt.work.HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.application = this
    }
}
