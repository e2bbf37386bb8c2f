package app.ui.callbacks2

import android.view.View
import androidx.fragment.app.Fragment
import app.contacts.ContactInfo

/**
 * A fragment that shows one caller (after-call and voicemail pages): [caller] is the contact the
 * page is about, set by its host before the page is shown. [bindViews] fills the views from it;
 * [refreshBinding] fills them again after a change.
 */
open class BindableFragment : Fragment() {
    var caller: ContactInfo? = null

    open fun bindViews() {}

    open fun refreshBinding() = bindViews()

    /** The page's views as the shared callbacks use them: [contentView] is where view work is posted. */
    interface ContentBinding {
        val contentView: View
    }

    /** By default the page's root view; a page with its own binding gives that. */
    open val binding: ContentBinding
        get() = object : ContentBinding {
            override val contentView: View get() = requireView()
        }
}
