/*
 * Implements a one-argument callback that casts target and argument by kind code and always
 * returns Unit. Kind 0 switches the notes list in or out of selection mode from a Boolean. Kind 1
 * appends category names, and any other kind stops the contacts refresh indicator.
 */
package app.ui.callbacks2

import android.content.DialogInterface
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import app.playback.ContactsFragment2
import app.analytics.setViewVisible

/** One-argument callbacks for several screens; [kind] selects which one runs. */
class SwitchFunction(
    private val target: Any,
    private val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val fragment = target as NotesFragment
                // True shows the toolbar action and hides the add button, and false does the
                // reverse. False also empties selectedNotes before selection mode is turned off,
                // so no old selection survives; refreshSelection runs last so the adapter sees the
                // new mode.
                val isSelected = p1 as Boolean
                fragment.binding.addNewNote.setViewVisible(!isSelected)
                fragment.binding.toolbarLayout.appt.setViewVisible(isSelected)
                fragment.notesAdapter.apply {
                    if (!isSelected) selectedNotes.clear()
                    isSelectionMode = isSelected
                    refreshSelection()
                }
            }
            1 -> {
                val activity = target as AddCategoriesVideos
                @Suppress("UNCHECKED_CAST")
                val categories = p1 as List<Categories>
                // Names are appended in list order, and categoryNames is never cleared here first.
                for (category in categories) activity.categoryNames.add(category.category_name)
            }

            else -> {
                val fragment = target as ContactsFragment2
                val dialog = p1 as DialogInterface
                fragment.setRefreshing(false)
            }
        }
        return Unit
    }
}
