package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** The view-model delegates the fragments build by hand (what `activityViewModels()` expands to). */
object ViewModelDelegates {

    /** A lazy [viewModelClass] of [fragment], kept in the store [storeProducer] gives. */
    @JvmStatic
    fun <VM : ViewModel> lazyViewModel(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: () -> ViewModelProvider.Factory,
    ): Lazy<VM> = fragment.createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)
}
