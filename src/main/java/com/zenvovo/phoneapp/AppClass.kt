package com.zenvovo.phoneapp

import android.app.Application
import android.app.Service
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.di.AppComponent
import app.inject.ComponentInjector
import appinit.AppInitListeners
import callservice.CallServiceInjector
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import core.AppContextHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import theme.ThemeChooserDialog

/**
 * The Application that the manifest names. It holds the app's dependency component
 * ([AppComponent], built with the application's [ApplicationContextModule]): Hilt's managers reach
 * it through [generatedComponent] (activities, fragments, receivers, services), the fragment and
 * service bases through [ComponentInjector] and [CallServiceInjector], and
 * AppComponent.injectAppClass sets [workerFactory], which WorkManager gets through
 * [Configuration.Provider] to build the app's workers with their dependencies.
 */
open class AppClass : Application(), GeneratedComponentManager<Any>, ComponentInjector, CallServiceInjector,
    Configuration.Provider {

    /** The app-wide component, built on first use (Hilt may ask for it before onCreate ends). */
    val component: AppComponent by lazy { AppComponent(ApplicationContextModule(this)) }

    /** Builds the app's workers with their dependencies; set by AppComponent.injectAppClass. */
    lateinit var workerFactory: HiltWorkerFactory

    override fun generatedComponent(): Any = component

    override fun injectMembers(target: Any) = component.injectMembers(target)

    override fun injectCallService(service: Service) = component.injectMembers(service)

    override fun onCreate() {
        AppContextHolder.application = this
        // The remote config answers the in-app defaults until a fetch (there is none here).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        component.injectAppClass(this)
        // The status sheet's emoji popup needs an installed emoji set.
        EmojiManager.install(GoogleEmojiProvider())
        // The theme chosen in the appearance settings holds from the start.
        ThemeChooserDialog.applyStoredTheme(this)
        super.onCreate()
        AppInitListeners.runPending(this)
    }

    override val workManagerConfiguration: Configuration
        get() {
            if (!::workerFactory.isInitialized) component.injectAppClass(this)
            return Configuration.Builder().setWorkerFactory(workerFactory).build()
        }
}
