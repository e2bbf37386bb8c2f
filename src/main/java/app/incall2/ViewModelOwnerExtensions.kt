package app.incall2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** The owner's default creation extras, in the call form the answer screens use. */
fun HasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras(): CreationExtras =
    defaultViewModelCreationExtras

/** The owner's default view-model factory, in the call form the answer screens use. */
fun HasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
    defaultViewModelProviderFactory

/** Observes with a dispatcher function (such as MultiActionCallback) that takes each value. */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, callback: (Any?) -> Any?) {
    observe(owner, Observer<T> { callback.invoke(it) })
}
