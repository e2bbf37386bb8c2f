package clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.AppUtils
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** A tap on an e-mail row of the contact detail screen writes a mail to that address. */
class EmailRowClickListener(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val email: ContactDataItem,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.value, null))
        AppUtils.launchIntent(activity, intent)
    }
}
