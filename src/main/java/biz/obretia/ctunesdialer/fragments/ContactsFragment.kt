/*
 * Shows the contact list in a fast-scroll RecyclerView whose adapter is created lazily and filled
 * from the activity-scoped view model's contacts LiveData. onViewCreated binds the views by hand,
 * sets up the toolbar, shows placeholder entries while no contacts are loaded, and then starts
 * observing the view model. When the swipe preference is on, a right swipe starts a call and a
 * left swipe opens SMS for the swiped contact. The nested listener turns adapter events into
 * selection changes or into opening a contact, and it shares selection state through the view
 * model's selectionMode and the adapter.
 */
package biz.obretia.ctunesdialer.fragments

import app.ui.adapter.CallLogViewModel
import app.ui.adapter.GroupListAdapter
import analytics.AnalyticsEvent
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.zenvovo.phoneapp.R
import callbacks.MenuItemClickListener
import calls.CallLogUtils
import com.bumptech.glide.Glide
import com.l4digital.fastscroll.FastScrollRecyclerView
import databinding.EmptyStateBinding
import databinding.FragmentContactsBinding
import app.ui.binding.ToolbarBinding
import app.contacts.ContactsHelper
import app.dialer.listeners.ButtonClickListener
import app.contacts.ContactInfo
import observers.SelectionFunction
import settings.AnimationUtils
import prefs.isSwipeEnabled
import swipe.SwipeDecorator
import app.analytics.AppUtils
import app.data.NotesViewModel
import views.ViewFinder
import javax.inject.Inject

class ContactsFragment : BaseFragment(R.layout.fragment_contacts, true) {
    companion object {
        const val INITIAL_POSITION = 0
    }
    @Suppress("ktlint:standard:property-naming")
    val viewModel: NotesViewModel by activityViewModels()

    /**
     * The adapter is built on the first read of contactsAdapter rather than when the fragment is
     * constructed, because requireContext() and the injected auxBinding only work after the
     * fragment is attached and injected. LazyThreadSafetyMode.NONE adds no locking, so the first
     * read must not race across threads.
     */
    private val adapter: Lazy<GroupListAdapter> = lazy(LazyThreadSafetyMode.NONE) {
        GroupListAdapter(
            contactsHelper = auxBinding, context = requireContext(), onAction = ContactSelectionListener(this)
        )
    }

    /**
     * This must be injected before the adapter is first read, otherwise the lateinit access inside
     * the lazy block throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var auxBinding: ContactsHelper
    lateinit var binding: FragmentContactsBinding
    /**
     * This is assigned only in onViewCreated, so reading it earlier throws.
     */
    lateinit var layoutM: LinearLayoutManager

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind the layout views, failing on the first one that is missing
        val recyclerView = ViewFinder.findChildViewById(view, R.id.results_list) as FastScrollRecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.results_list))
        val emptyView = ViewFinder.findChildViewById(view, R.id.favourites_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.favourites_view))
        val emptyStateBinding = EmptyStateBinding.bind(emptyView)
        val toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_layout))
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        // The cast requires the layout root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        binding = FragmentContactsBinding(view as RelativeLayout, recyclerView, emptyStateBinding, toolbarBinding)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        binding.emptyState.titleText.setText(getString(R.string.add_contact))

        binding.emptyState.subtitleText.setText(getString(R.string.add_first_contact_hint))

        Glide.with(this).load(R.mipmap.ic_launcher).into(binding.emptyState.imageView)

        binding.toolbarLayout.toolbar.apply {
            menu.clear()

            inflateMenu(R.menu.menu_contacts)

            setOnMenuItemClickListener(MenuItemClickListener(this@ContactsFragment))

            setNavigationIcon(R.drawable.ic_back)

            setNavigationOnClickListener(ButtonClickListener(this@ContactsFragment, 1))
        }

        // Selected
        viewModel.selectionMode.observe(viewLifecycleOwner, Observer(SelectionFunction(this, 1)))

        requireContext().let { context ->
            layoutM = LinearLayoutManager(context)
            // The layout animation is scheduled before the layout manager and adapter are
            // attached, so the first items to be laid out play it.
            val animation = AnimationUtils.shouldAnimate(context)
            binding.recyclerView.apply {
                if (animation) {
                    scheduleLayoutAnimation()
                }

                layoutManager = this@ContactsFragment.layoutM
                adapter = contactsAdapter
            }
        }

        AppUtils.applyScrollState(binding.emptyState.root, false)

        // While the view model holds null or an empty list, the adapter is seeded with the entries
        // from AppUtils.getEmptyContacts(), so the list is not blank before the observer below
        // receives data.
        if (viewModel.contacts
                .value.isNullOrEmpty()
        ) {
            contactsAdapter.submitList(
                AppUtils.getEmptyContacts(),
            )
        }

        // livedata props
        viewModel.contacts.observe(viewLifecycleOwner) { list ->
            app.dispatch3.FunctionAdapter(this, 1).invoke(list)
        }

        // The swipe helper is attached only when the preference is enabled. The drag flags are 0,
        // so rows cannot be dragged; they can only be swiped left or right.
        if (requireContext().isSwipeEnabled()) {
            ItemTouchHelper(
                object : ItemTouchHelper.SimpleCallback(
                    0,
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                ) {
                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder,
                    ): Boolean = false

                    override fun onSwiped(
                        viewHolder: RecyclerView.ViewHolder,
                        direction: Int,
                    ) {
                        val position = viewHolder.bindingAdapterPosition

                        contactsAdapter.removeAt(position)

                        val contact = contactsAdapter.getItem(position)
                        // A call or SMS starts only if the item is a ContactInfo with a non-null
                        // number. Any other item, or a contact with no number, triggers no action.
                        if (contact is ContactInfo) {
                            contact.number?.let { number ->
                                when (direction) {
                                    // Each direction logs its own analytics event with a count of
                                    // 1 before it hands the number to CallLogUtils. RIGHT starts a
                                    // call and LEFT opens messaging.
                                    ItemTouchHelper.RIGHT -> {
                                        // Call
                                        AppUtils.logEvent(AnalyticsEvent("SWIPE_CALL_FROM_CONTACTS", 1))
                                        CallLogUtils.startCall(requireActivity(), number)
                                    }
                                    ItemTouchHelper.LEFT -> {
                                        // SMS
                                        AppUtils.logEvent(AnalyticsEvent("SWIPE_MSG_FROM_CONTACTS", 1))
                                        CallLogUtils.sendSms(requireActivity(), number)
                                    }
                                }
                            }
                        }
                    }

                    // Returning 0 turns swiping off for header rows, and for every row while the
                    // adapter is in selection mode, so a swipe cannot fire a call during
                    // multi-select. All other rows use the SimpleCallback flags, which are LEFT or
                    // RIGHT.
                    override fun getMovementFlags(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                    ): Int =
                        if (viewHolder is CallLogViewModel.Header || contactsAdapter.isSelectionMode) {
                            0
                        } else {
                            super.getMovementFlags(recyclerView, viewHolder)
                        }

                    override fun onChildDraw(
                        canvas: Canvas,
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        dX: Float,
                        dY: Float,
                        actionState: Int,
                        isCurrentlyActive: Boolean,
                    ) {
                        // The colours and labels are looked up again on every draw frame of the
                        // swipe and passed to SwipeDecorator, which paints the background for the
                        // current dX.
                        val callBg = ContextCompat.getColor(requireContext(), R.color.item_selected_highlight)
                        val msgBg = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                        val closeIcon = ContextCompat.getColor(requireContext(), R.color.background2)
                        val callText = getString(R.string.call_label)
                        val msgText = getString(R.string.message)

                        SwipeDecorator
                            .Builder(canvas, recyclerView, viewHolder, dX, actionState)
                            .decorate(
                                callBg,
                                msgBg,
                                closeIcon,
                                closeIcon,
                                callText,
                                msgText,
                                closeIcon,
                                closeIcon,
                            )

                        // The default ItemTouchHelper drawing, which moves the row by dX, runs
                        // after the decorator. This lets the painted background show in the space
                        // the row leaves uncovered.
                        super.onChildDraw(
                            canvas,
                            recyclerView,
                            viewHolder,
                            dX,
                            dY,
                            actionState,
                            isCurrentlyActive,
                        )
                    }
                },
            ).attachToRecyclerView(binding.recyclerView)
        }
    }

    /**
     * The first read of this getter creates the adapter, and every later read returns that same
     * instance.
     */
    val contactsAdapter get() = adapter.value

    // listener
    class ContactSelectionListener(
        private val fragment: ContactsFragment,
    ) : GroupListAdapter.Listener {
        /**
         * A Swiped event first sets selectionMode to true in the shared view model, so its
         * observers can react, and then starts adapter selection at the contact's id and position.
         * A Selected event toggles that contact while selection mode is on. Otherwise it opens the
         * contact by its lookupKey, and does nothing if the fragment is no longer attached to an
         * activity.
         */
        override fun onAction(action: GroupListAdapter.Event) {
            when (action) {
                is GroupListAdapter.Event.Swiped -> {
                    fragment.viewModel.selectionMode.setValue(true)
                    fragment.contactsAdapter.startSelection(action.contact.id, action.position)
                }
                is GroupListAdapter.Event.Selected -> {
                    val contact = action.contact

                    if (fragment.contactsAdapter.isSelectionMode) {
                        fragment.contactsAdapter.toggleSelection(contact.id, action.position)
                    } else {
                        fragment.activity?.let { activity ->
                            CallLogUtils
                                .openContact(contact.lookupKey, activity)
                        }
                    }
                }
            }
        }
    }
}
