/*
 * Zero-argument callback that either refreshes a contact detail screen or builds the favourites
 * adapter for a fragment, depending on kind.
 */
package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import app.ui.adapter.FavouritesAdapter
import app.ui.listeners.FavouritesClickListener
import app.ui.listeners.LazyBinder

/**
 * Zero-argument callback on [target]; [kind] selects what it does or creates.
 */
class LazyInitializer(
    private val target: Any,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            (target as ContactDetailActivity).refreshDetails()
            // Returns Unit so the function still yields a value of type Any.
            Unit
        }
        else -> {
            val fragment = target as FavouritesFragment
            val list = fragment.binding.list
            val settings = fragment.settings
            val contactsHelper = fragment.contactsHelper
            val context = fragment.requireContext()
            val adapter = FavouritesAdapter(list, settings, contactsHelper, context, fragment)
            // The click listener and the binder both use selector 1 on the same fragment, and both
            // are attached before the adapter is returned.
            adapter.clickListener = FavouritesClickListener(fragment, 1)
            adapter.binder = LazyBinder(fragment, 1)
            adapter
        }
    }
}
