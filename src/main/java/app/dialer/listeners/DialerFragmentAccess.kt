package app.dialer.listeners

import app.contacts.ContactsHelper
import app.data.NotesViewModel
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.google.gson.Gson
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The dialer page's shared view model, as its listeners ask for it. */
fun DialerFragment.getViewModel(): NotesViewModel = viewModel

/** The contacts helper of the dialer page: the home screen's, else one of the page's own. */
val DialerFragment.contactsHelper: ContactsHelper
    get() = toneController
        ?: (activity as? DialerActivityv2)?.contactsHelper
        ?: ContactsHelper(requireContext(), Gson(), settings).also { toneController = it }
