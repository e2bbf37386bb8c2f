package callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.ContactsContract
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.analytics.AppUtils
import biz.obretia.callingtunes.modules.dialer.fragments.SearchFragment
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.R

/**
 * The contacts page's toolbar menu: search opens the search page over the contacts, add opens the
 * system's new-contact screen.
 */
class MenuItemClickListener(private val fragment: ContactsFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = fragment.activity ?: return false
        return when (item.itemId) {
            R.id.menu_contacts_add -> {
                val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    AppUtils.toast(activity, activity.getString(R.string.no_app_for_menu_action))
                }
                true
            }
            R.id.menu_contacts_search -> {
                // The search page opens over the screen; back closes it again.
                activity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, SearchFragment())
                    .addToBackStack(null)
                    .commit()
                true
            }
            else -> false
        }
    }
}
