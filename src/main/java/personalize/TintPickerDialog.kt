package personalize

import alerts.AlertDialogBuilder
import app.handlers.MultiChoiceDialogListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity

/**
 * Sets up the call-screen tint dialog of the personalise page: one entry per [labels], the stored
 * tint preselected ([selectedIndex]). A pick is stored by the page's tint handler
 * (MultiChoiceDialogListener: "CALL_SCREEN_TINT" = the level from [levels]).
 */
class TintPickerDialog(
    private val labels: Array<String>,
    private val selectedIndex: Int,
    private val activity: PersonalizeJoltActivity,
    private val levels: List<String>,
) : (AlertDialogBuilder) -> Unit {

    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(activity.getString(R.string.tint))
        builder.setSingleChoiceItems(labels, selectedIndex, MultiChoiceDialogListener(activity, levels, 1))
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }
}
