package contacts

import app.callbacks4.DialogActionFunction
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Dialog button actions of the contact page; [kind] picks the action of [DialogActionFunction].
 * Kind 1 ("block contact", yes): blocks the contact's numbers and redraws the action rows.
 */
class ContactDetailActions(private val activity: ContactDetailActivity, private val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        DialogActionFunction(activity, kind).invoke(dialog)
    }
}
