package app.background.callbacks

import androidx.lifecycle.viewModelScope
import app.viewmodels.CategoriesSyncAction
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the view model's job for the current category and the selected photos; does nothing without
 * a category.
 */
class SyncSelectedCategories(private val owner: ViewCategories) : suspend (CoroutineScope) -> Unit {
    /**
     * The job runs in viewModelScope, so it is not tied to the passed scope and is cancelled when
     * the view model is cleared. A null category launches nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.category?.let { category ->
            val viewModel = owner.viewModel
            viewModel.viewModelScope.launch(block = CategoriesSyncAction(viewModel, category, owner.photosById, null))
        }
    }
}
