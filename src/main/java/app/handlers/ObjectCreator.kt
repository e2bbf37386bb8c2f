/*
 * Factory callback that builds one of four objects by kind: the contact detail view binding, a
 * group list adapter, an assigned-contacts adapter, or a private shared-preferences store. Kind 0
 * inflates the contact detail layout without a parent. It then looks up each child by id through a
 * local find helper and passes the views to ContactDetailBinding in constructor order. Any kind
 * above 2 falls through to the preferences branch. The type of the returned object therefore
 * depends entirely on kind, and callers must cast it to match.
 */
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
import com.zenvovo.phoneapp.R

/**
 * Zero-argument factory on [target]; [kind] selects which object it creates.
 */
class ObjectCreator(
    private val target: Any,
    private val kind: Int,
) : () -> Any {

    /**
     * Throws ClassCastException when target is not the type that the chosen kind expects.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val activity = target as ContactDetailActivity
            // With a null parent and attachToRoot false, inflate returns the layout's own root,
            // which must be a RelativeLayout for the cast below.
            val view = activity.layoutInflater.inflate(R.layout.activity_contact_detail, null, false)

            // Looks up a required child of the inflated layout, failing like a generated view binding.
            fun find(id: Int): View = ViewFinder.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The arguments are positional, so their order must match the ContactDetailBinding
            // constructor. A missing id throws before the binding is built, and a view of the
            // wrong type throws ClassCastException.
            ContactDetailBinding(
                view as RelativeLayout,
                find(R.id.ad_view_container) as LinearLayout,
                find(R.id.btn_call_label) as TextView,
                find(R.id.btn_call_image) as ImageView,
                find(R.id.btn_fav_label) as TextView,
                find(R.id.btn_fav_image) as ImageView,
                find(R.id.btn_mail_label) as TextView,
                find(R.id.btn_mail_image) as ImageView,
                find(R.id.btn_message_label) as TextView,
                find(R.id.btn_message_image) as ImageView,
                find(R.id.call_logs_list) as RecyclerView,
                find(R.id.call_logs_layout) as LinearLayout,
                find(R.id.change_call_screen_button) as MaterialButton,
                find(R.id.contact_actions_holder) as LinearLayout,
                find(R.id.contact_addresses_holder) as LinearLayout,
                find(R.id.contact_emails_holder) as LinearLayout,
                find(R.id.contact_fav) as LinearLayout,
                find(R.id.contact_events_holder) as LinearLayout,
                find(R.id.contact_photo) as ImageView,
                find(R.id.contact_name) as TextView,
                find(R.id.contact_groups_holder) as LinearLayout,
                find(R.id.contact_notes_holder) as LinearLayout,
                find(R.id.contact_numbers_holder) as LinearLayout,
                find(R.id.contact_organization_holder) as LinearLayout,
                find(R.id.contact_send_email) as LinearLayout,
                find(R.id.contact_send_sms) as LinearLayout,
                find(R.id.contact_sources_holder) as LinearLayout,
                find(R.id.contact_start_call) as LinearLayout,
                find(R.id.contact_websites_holder) as LinearLayout,
                find(R.id.contact_preview_image) as ImageView,
                find(R.id.contact_info_layout) as LinearLayout,
                run {
                    // These views are only required to exist.
                    find(R.id.contact_detail_image_1) as ImageView
                    find(R.id.contact_detail_image_2) as ImageView
                    find(R.id.contact_detail_progress) as LinearProgressIndicator
                    // The run block evaluates to this last view, so the scroll view is what the
                    // constructor receives in this position.
                    find(R.id.contact_detail_scroll) as NestedScrollView
                },
                find(R.id.contact_preview_card) as MaterialCardView,
                ProgressBinding.bind(find(R.id.toolbar_layout)),
                find(R.id.video_preview_holder) as RelativeLayout,
                find(R.id.video_preview_player) as PlayerView,
                find(R.id.view_all_call_logs) as TextView,
                find(R.id.caller_label) as TextView
            )
        }
        1 -> {
            val fragment = target as GroupDetailFragment
            val contactsHelper = fragment.getContactsHelper()
            val context = fragment.requireContext()
            // GroupListAdapter receives the fragment's contacts helper, its context and an event
            // listener bound to the same fragment.
            val listener = GroupDetailFragment.GroupDetailEventListener(fragment)
            GroupListAdapter(contactsHelper, context, true, listener)
        }
        2 -> {
            val background = target as AssignContactsBackground
            // The background object acts as the adapter's owner, the source of its contacts helper
            // and the target of a ContactsCallback with selector 2.
            AssignedContactsAdapter2(background, background.contactsHelper, ContactsCallback(background, 2))
        }
        else -> {
            val context = (target as CallStatusHelper).context
            // MODE_PRIVATE limits the store to this app, and the same name returns the same
            // preferences store for the context.
            context.getSharedPreferences("call_status_pref", Context.MODE_PRIVATE)
        }
    }
}
