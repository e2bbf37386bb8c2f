package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import models.CallItem
import kotlin.coroutines.Continuation

/**
 * The step that follows a caller lookup for a call-log row (run on the main thread): when [holder]
 * still shows [call], its row is bound again, now with the caller info the adapter cached.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LoadCallerInfoCoroutine(
    adapter: CallLogViewModel,
    call: CallItem,
    holder: RecyclerView.ViewHolder,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    val position = holder.bindingAdapterPosition
    if (position != RecyclerView.NO_POSITION && adapter.itemList.getOrNull(position) == call) {
        adapter.notifyItemChanged(position)
    }
}
