package ui.fragments

import android.content.Context
import app.contacts.ContactsHelper
import app.di.ComponentBase
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The base of the tabs preview page ([BottomNavFragment]): shows layout fragment_tabs_preview,
 * a bottom navigation bar under the container that receives the chosen tab layout. As the page's
 * generated base, it fills the page's contacts helper and settings when first attached.
 */
open class BaseTabsFragment : base.BaseFragment(R.layout.fragment_tabs_preview) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as? BottomNavFragment)?.let { page ->
            val component = ComponentBase.from(context)
            page.contactsHelper = component.instanceOf(ContactsHelper::class.java) as ContactsHelper
            page.settings = component.instanceOf(JoltPreference::class.java) as JoltPreference
        }
    }
}
