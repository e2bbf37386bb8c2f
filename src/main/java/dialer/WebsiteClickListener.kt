package dialer

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** A tap on a website row of the contact detail screen opens it (http:// added when it has no scheme). */
class WebsiteClickListener(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val website: String,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val url = if (website.contains("://")) website else "http://$website"
        AppUtils.launchIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
