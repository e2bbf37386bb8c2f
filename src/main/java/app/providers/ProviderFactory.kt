package app.providers

import app.di.AppComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * Providers for AppComponent's fields: a provider for the component's case [id], built once on
 * its first get() and then shared (the component's objects are app-wide).
 */
object ProviderFactory {

    @JvmStatic
    fun <T : Any> create(component: AppComponent, id: Int): Provider<T> =
        DoubleCheck.provider<Provider<T>, T>(AppComponent.SwitchingProvider<T>(component, id))
}
