package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.utils.SmsViewModel
import app.viewmodel.ReferralViewModel
import app.viewmodel.StatusViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The view models that screens get with a plain `by viewModels()` (Hilt view models in the app):
 * each one built from the application component's repositories. [factoryFactory] is what an
 * activity's or fragment's `getHiltInternalFactoryFactory()` hands to Hilt.
 */
object AppViewModels {

    private fun providers(component: AppComponent): Map<Class<*>, Provider<ViewModel>> = mapOf(
        SmsViewModel::class.java to Provider<ViewModel> { SmsViewModel(component.smsRepo.get()) },
        StatusViewModel::class.java to Provider<ViewModel> { StatusViewModel(component.callStatusRepo.get()) },
        ReferralViewModel::class.java to Provider<ViewModel> { ReferralViewModel(component.referralRepo.get()) },
    )

    private class Component(private val map: Map<Class<*>, Provider<ViewModel>>) :
        GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = map
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }

    private class Builder(private val component: AppComponent) : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent = Component(providers(component))
    }

    /** Hilt's factory-factory knowing these view models; any other comes from the default factory. */
    @JvmStatic
    fun factoryFactory(component: AppComponent): DefaultViewModelFactories.InternalFactoryFactory {
        val keys: Map<Class<*>, Boolean> = providers(component).keys.associateWith { true }
        val constructor = DefaultViewModelFactories.InternalFactoryFactory::class.java.getDeclaredConstructor(
            Map::class.java, ViewModelComponentBuilder::class.java
        )
        constructor.isAccessible = true
        return constructor.newInstance(keys, Builder(component))
    }
}
