package app.background.callbacks

import alerts.AlertDialogBuilder
import androidx.lifecycle.ViewModelProvider
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import viewmodels.AssignedContactsViewModel

/**
 * Fills in the categories page's delete dialog: its title, [message] (naming the contacts that use
 * the category), Cancel, and Delete, which deletes the selected category with its images and takes
 * it off the contacts in [usedContacts].
 */
class UsedContactsDialog(
    private val activity: CategoriesActivity,
    private val message: String,
    private val usedContacts: List<AssignedContacts>,
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(activity.getString(R.string.delete_category_title))
        builder.params.message = message
        builder.setNegativeButton(activity.getString(R.string.action_cancel), HandleClickListener { it.dismiss() })
        builder.setPositiveButton(activity.getString(R.string.action_delete), FunctionClickListener {
            val category = activity.selectedCategory ?: return@FunctionClickListener Unit
            val viewModel = ViewModelProvider(activity)[AssignedContactsViewModel::class.java]
            viewModel.deleteCategory(category)
            viewModel.updateCategories(usedContacts)
            activity.selectedCategory = null
            it.dismiss()
        })
    }
}
