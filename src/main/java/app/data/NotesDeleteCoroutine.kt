package app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notes.JoltNote

/** Deletes the picked notes (header rows are skipped), then clears the view model's loading flag. */
class NotesDeleteCoroutine(
    val viewModel: NotesViewModel,
    val items: List<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loading.value = true
        val notes = items.filterIsInstance<JoltNote>()
        if (notes.isNotEmpty()) {
            withContext(Dispatchers.IO) { viewModel.notesRepo.deleteJoltNotes(notes) }
        }
        viewModel.notesUpdated.value = true
        viewModel.loading.value = false
    }
}
