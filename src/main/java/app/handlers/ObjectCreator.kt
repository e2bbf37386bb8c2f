package app.handlers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import app.ui.binding.ContactDetailBinding
import app.ui.binding.ProgressBinding
import app.ui.adapter.GroupListAdapter
import views.ViewFinder
import app.contacts.ContactsCallback
import app.backup.CallStatusHelper
import adapters.AssignedContactsAdapter2

/**
 * Zero-argument factory on [target]; [kind] selects which object it creates.
 */
class ObjectCreator(
    private val target: Any,
    private val kind: Int,
) : () -> Any {

    /**
     * Each kind returns a different type, so callers must cast the result to what their kind
     * produces.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val activity = target as ContactDetailActivity
            // Inflated with no parent and without attaching, so the caller decides where the root
            // view goes.
            val view = activity.layoutInflater.inflate(2131623989, null, false)

            // Looks up a required child of the inflated layout, failing like a generated view binding.
            fun find(id: Int): View = ViewFinder.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Arguments are positional, so their order and casts must match ContactDetailBinding's
            // parameters. Any missing view or wrong type throws.
            ContactDetailBinding(
                view as RelativeLayout,
                find(2131427441) as LinearLayout,
                find(2131427591) as TextView,
                find(2131427592) as ImageView,
                find(2131427594) as TextView,
                find(2131427595) as ImageView,
                find(2131427596) as TextView,
                find(2131427597) as ImageView,
                find(2131427598) as TextView,
                find(2131427599) as ImageView,
                find(2131427621) as RecyclerView,
                find(2131427623) as LinearLayout,
                find(2131427677) as MaterialButton,
                find(2131427738) as LinearLayout,
                find(2131427742) as LinearLayout,
                find(2131427743) as LinearLayout,
                find(2131427744) as LinearLayout,
                find(2131427745) as LinearLayout,
                find(2131427746) as ImageView,
                find(2131427748) as TextView,
                find(2131427749) as LinearLayout,
                find(2131427750) as LinearLayout,
                find(2131427751) as LinearLayout,
                find(2131427752) as LinearLayout,
                find(2131427753) as LinearLayout,
                find(2131427754) as LinearLayout,
                find(2131427755) as LinearLayout,
                find(2131427756) as LinearLayout,
                find(2131427757) as LinearLayout,
                find(2131427790) as ImageView,
                find(2131428264) as LinearLayout,
                run {
                    // These views are only required to exist.
                    find(2131428565) as ImageView
                    find(2131428566) as ImageView
                    find(2131428639) as LinearProgressIndicator
                    // The run block yields only this last lookup as the argument. The lookups
                    // above it are checked and then dropped.
                    find(2131428768) as NestedScrollView
                },
                find(2131428834) as MaterialCardView,
                ProgressBinding.bind(find(2131429030)),
                find(2131429132) as RelativeLayout,
                find(2131429136) as PlayerView,
                find(2131429144) as TextView,
                find(2131429180) as TextView
            )
        }
        1 -> {
            val fragment = target as GroupDetailFragment
            val contactsHelper = fragment.getContactsHelper()
            // requireContext throws when the fragment is not attached, so this kind must run only
            // while it is attached.
            val context = fragment.requireContext()
            val listener = GroupDetailFragment.GroupDetailEventListener(fragment)
            GroupListAdapter(contactsHelper, context, true, listener)
        }
        2 -> {
            val background = target as AssignContactsBackground
            // background is passed both directly and inside the callback, so both refer to the
            // same object.
            AssignedContactsAdapter2(background, background.contactsHelper, ContactsCallback(background, 2))
        }
        else -> {
            // Every other kind returns the helper's call_status_pref preferences. MODE_PRIVATE
            // keeps that file to this app.
            val context = (target as CallStatusHelper).context
            context.getSharedPreferences("call_status_pref", Context.MODE_PRIVATE)
        }
    }
}
