package app.actions

import app.handlers.DialogCallbackDispatcher
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos

/**
 * The confirm button of a dialog; [kind] says which screen [target] is and what confirming does.
 * Kind 0: the contact detail screen's "unblock contact" prompt takes the contact's numbers off the
 * blocked list ([DialogCallbackDispatcher] kind 0). Kind 2: the video category editor's "save changes"
 * prompt saves the category with the chosen videos.
 */
class ConfirmActionFunction(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(dialog: Any?) {
        when (kind) {
            0 -> DialogCallbackDispatcher(target, 0).invoke(dialog)
            2 -> {
                val activity = target as AddCategoriesVideos
                activity.saveCategories("category_custom", activity.selectedItems)
            }
            else -> throw IllegalArgumentException("Unknown confirm kind $kind")
        }
    }
}
