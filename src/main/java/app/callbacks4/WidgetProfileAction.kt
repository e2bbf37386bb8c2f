/*
 * Two callbacks chosen by `kind`. Kind 0 runs `WidgetRefresher`'s updater on a connection for one
 * `AppWidget` and returns `Unit`. Any other kind fills a cancelable list dialog with the given
 * strings for `AddProfileActivity`.
 */
package app.callbacks4

import app.dialog.ItemSelectListener
import alerts.AlertDialogBuilder
import androidx.sqlite.SQLiteConnection as SqlDatabase
import com.zenvovo.phoneapp.data.model.AppWidget
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

class WidgetProfileAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val adapter = target as app.callbacks4.WidgetRefresher
                val entity = payload as AppWidget
                val conn = input as SqlDatabase
                adapter.updater.handle(conn, entity)
                return Unit
            }
            else -> {
                val items = target as List<String>
                val activity = payload as AddProfileActivity
                val builder = input as AlertDialogBuilder
                val defaultState = AddProfileActivity.DEFAULT_STATE
                builder.params.cancelable = true
                // The items are copied into an array for display, and `ItemSelectListener`
                // receives the same list. The positions it gets therefore line up with the strings
                // shown here.
                builder.setItemsList(
                    items.toTypedArray(),
                    ItemSelectListener(
                        items,
                        activity,
                        0
                    )
                )
                return Unit
            }
        }
    }
}
