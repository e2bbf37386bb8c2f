/*
 * Runs one deferred action chosen by kind. Kind 0 looks up caller info for a number and passes it
 * to a callback. Every other kind fills a call-log view model's caller cache for one call item,
 * then launches a coroutine on the main dispatcher with that item and its view holder.
 */
package app.contacts

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CallLogViewModel
import app.ui.adapter.LoadCallerInfoCoroutine
import models.CallItem
import coroutines.CoroutineLauncher
import coroutines.ScopeFactory
import dispatchers.MainDispatcherHolder

class DeferredActionRunner(val kind: Int, val first: Any?, val second: Any?, val third: Any?) :
    () -> Unit {
    override fun invoke() {
        when(kind){
            0->{
                val callback = first as (Any?) -> Any?
                val service = second as CallerInfoService
                val number = third as String

                // The lookup runs on whatever thread invokes this runner, and its result goes to
                // the callback unchanged.
                callback(service.lookup(number))
            }
            else->{
                val this_ = first as CallLogViewModel
                val call = second as CallItem
                val holder = third as RecyclerView.ViewHolder

                // A number already in the cache is not fetched again. On a miss, the fetch
                // finishes before the coroutine is launched.
                if (this_.callerCache.get(call.number) == null)
                    this_.callerCache.put(call.number, this_.infoProvider.fetch(call.number))

                CoroutineLauncher.launch(
                    ScopeFactory.create(MainDispatcherHolder.dispatcher),
                    null,
                    null,
                    LoadCallerInfoCoroutine(this_, call, holder, null),
                    3
                )
            }
        }
    }
}
