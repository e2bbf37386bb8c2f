/*
 * Runs one of two actions chosen by kind, which comes last in the constructor. Kind 0 updates a
 * Categories row through the DAO's update adapter. Any other kind adds a CallItem to the contact
 * detail screen's view model and then reloads its call log.
 */
package app.callbacks4

import android.os.Parcelable
import androidx.sqlite.SQLiteConnection
import models.CallItem
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class CategoryDialogCallback(
    val receiver: Any?,
    val category: Parcelable?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = receiver as CategoriesDaoImpl
                val category = category as Categories
                val _connection = p1 as SQLiteConnection
                dao.__updateAdapterOfCategories.handle(_connection, category)
                Unit
            }

            else -> {
                val activity = receiver as ContactDetailActivity
                // In this branch the category field holds a CallItem, not a category.
                val call = category as CallItem
                activity.contactViewModel.addCall(call)
                activity.loadCallLogs()
                Unit
            }
        }
}
