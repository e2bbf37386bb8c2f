package app.dialer.listeners

import android.view.View
import app.analytics.AppUtils
import biz.obretia.callingtunes.modules.dialer.fragments.SearchFragment
import biz.obretia.ctunesdialer.fragments.ContactsFragment

/**
 * The back arrow of the list pages. Kind 0 is the search page: hides the keyboard and goes back.
 * Kind 1 is the contacts page: ends a running selection first, else goes back.
 */
class ButtonClickListener(private val fragment: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val search = fragment as SearchFragment
                AppUtils.hideKeyboard(search)
                search.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            else -> {
                val contacts = fragment as ContactsFragment
                if (contacts.viewModel.selectionMode.value == true) {
                    contacts.viewModel.selectionMode.value = false
                } else {
                    contacts.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        }
    }
}
