package app.viewmodels

import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.zenvovo.phoneapp.data.model.Categories
import kotlinx.coroutines.CoroutineScope
import viewmodels.AssignedContactsViewModel

/**
 * The coroutine that saves a category's changed images with the Unsplash details of the photos in
 * [photosById] ([onDone], when given, runs after the save).
 */
class CategoriesSyncAction(
    private val viewModel: AssignedContactsViewModel,
    private val category: Categories,
    private val photosById: Map<String, UnsplashPhoto>,
    private val onDone: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateCategory(category, HashMap(photosById))
        onDone?.invoke()
    }
}
