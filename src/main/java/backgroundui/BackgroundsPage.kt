package backgroundui

import android.content.DialogInterface
import app.analytics.AppUtils
import app.background.callbacks.BackgroundsDeleteListener
import app.dialer.calls.BackgroundLambda
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import adapters.CallScreenAdapter
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * Builds the backgrounds page's grid of call screens used before: a tap on one hands it to
 * [BackgroundLambda] (the page keeps it as pending and offers to apply or delete it).
 */
class BackgroundAdapterProvider(private val screen: Backgrounds) : () -> CallScreenAdapter {
    override fun invoke(): CallScreenAdapter =
        CallScreenAdapter(emptyList(), screen, Glide.with(screen), BackgroundLambda(screen, 1))
}

/** The delete button of the category delete dialog: deletes the selected category ([BackgroundsDeleteListener]). */
class CategoryDeleteConfirmation(
    private val screen: Backgrounds,
    private val usedContacts: List<AssignedContacts>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        BackgroundsDeleteListener(screen, usedContacts).invoke(dialog)
    }
}

/** Called once the setup dialog saved a contact's call screen: the lists follow the database; this confirms it. */
class AssignedContactSaved(private val screen: Backgrounds) : (AssignedContacts) -> Any? {
    override fun invoke(contact: AssignedContacts): Any? {
        AppUtils.showToast(screen, screen.getString(R.string.setup_saved))
        return Unit
    }
}
