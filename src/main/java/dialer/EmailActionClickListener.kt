package dialer

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * The mail button of the contact detail screen: writes a mail to the contact's addresses (the
 * mail app lets the user drop those not wanted). Nothing happens for a contact without any.
 */
class EmailActionClickListener(private val activity: ContactDetailActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val emails = activity.contact?.emails?.map { it.value }?.filter { it.isNotBlank() }.orEmpty()
        if (emails.isEmpty()) return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, emails.toTypedArray())
        }
        AppUtils.launchIntent(activity, intent)
    }
}
