package addresses

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.AppUtils
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** A tap on an address row of the contact detail screen shows the address on a map. */
class AddressClickListener(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val address: ContactDataItem,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val uri = Uri.parse("geo:0,0?q=" + Uri.encode(address.value))
        AppUtils.launchIntent(activity, Intent(Intent.ACTION_VIEW, uri))
    }
}
