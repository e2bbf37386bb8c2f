/*
 * Shows live search results in a list and turns taps, long presses and swipes on them into calls,
 * messages and detail screens. Typed text is trimmed and pushed to the activity-scoped
 * SearchViewModel, whose results feed the adapter through a ResultObserver. onDestroy resets that
 * shared query to empty. Swipe actions are attached only when CallPreferences reports them
 * enabled. The toolbar's navigation and clear buttons delegate to listener objects built with this
 * fragment and index 0.
 */
package biz.obretia.callingtunes.modules.dialer.fragments

import adapters.SearchAdapter
import adapters.SearchAdapter.ItemAction
import adapters.SearchAdapter.OnItemActionListener
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import base.BaseFragment
import app.dialer.listeners.ButtonClickListener
import app.dialer.listeners.ResultObserver
import app.dialer.listeners.ShareClickListener
import app.telecom.SwipeActions
import databinding.FragmentSearchBinding as ContainerSwitchBinding
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import calls.CallLogUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.contacts.ContactInfo
import analytics.AnalyticsEvent
import app.contacts.ContactsHelper
import kotlinx.coroutines.delay
import models.CallItem
import prefs.CallPreferences
import search.SearchViewModel

class SearchFragment : BaseFragment(R.layout.fragment_search, true), OnItemActionListener {

    companion object {
        private const val defaultIndex = 0
    }

    @javax.inject.Inject lateinit var contactsHelper: ContactsHelper
    @javax.inject.Inject lateinit var settings: JoltPreference
    /**
     * Scoped to the host activity, so the query and results are shared with other users of the
     * model there and outlive this fragment's view.
     */
    private val viewModel: SearchViewModel by activityViewModels()
    lateinit var binding: ContainerSwitchBinding
    /**
     * Created on first access in onViewCreated; the adapter gets this fragment as its listener, so
     * row events come back through onItemAction.
     */
    val adapter: SearchAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchAdapter(this)
    }

    /**
     * A tap places a call and a long press opens details: a ContactInfo opens the contact by its
     * primary number, and a CallItem opens CallHistory with the item in the "call" extra; other
     * actions and item types are ignored.
     */
    override fun onItemAction(action: ItemAction) {
        when (action) {
            is ItemAction.Click -> {
                when (val item = action.item) {
                    is ContactInfo -> {
                        // A contact without a display number is silently skipped instead of being
                        // called.
                        val number = item.displayNumber ?: return
                        activity?.let { CallLogUtils.startCall(it, number) }
                    }

                    is CallItem -> {
                        activity?.let { CallLogUtils.startCall(it, item.number) }
                    }
                }
            }

            is ItemAction.LongClick -> {
                when (val item = action.item) {
                    is ContactInfo -> {
                        activity?.let { CallLogUtils.viewContact(item.primaryNumber, it) }
                    }
                    is CallItem -> {
                        startActivity(
                            Intent(activity, CallHistory::class.java).putExtra(
                                "call",
                                item
                            )
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    override fun onDestroy() {
        // Clearing the shared query on teardown keeps the activity-scoped model from holding this
        // screen's last search.
        viewModel.updateQuery("", false)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContainerSwitchBinding.bind(view)

        activity?.apply {
            //adapter
            adapter.languageCode = settings.getLanguageCode()
            binding.contentView.layoutManager = LinearLayoutManager(activity)
            binding.contentView.adapter = adapter
            // Observing with viewLifecycleOwner stops updates when the view is destroyed and
            // avoids duplicate observers if the view is re-created.
            viewModel.results.observe(viewLifecycleOwner, ResultObserver(this@SearchFragment))
        }


        if (CallPreferences.isEnabled(requireContext())) {
            // Drag directions are 0 and swipe directions are left and right, so rows can be swiped
            // either way but never dragged.
            val swipeHandler = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            ) {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // Headers are not swipeable
                    return if (viewHolder is SearchAdapter.HeaderHolder) 0
                    else super.getMovementFlags(recyclerView, viewHolder)
                }

                // Dragging is disabled, so a move is never accepted.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean = false

                // The swipe background is painted before the superclass call, so the row's
                // translated view is drawn over it; colours are resolved again on each draw.
                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    val green = ContextCompat.getColor(requireContext(), R.color.swipe_green)
                    val purple = ContextCompat.getColor(requireContext(), R.color.swipe_purple)
                    val white = ContextCompat.getColor(requireContext(), R.color.swipe_text)

                    // The labels name call and message, which are the two actions onSwiped
                    // performs.
                    SwipeActions.Drawer(c, recyclerView, viewHolder, dX, actionState).draw(
                        primaryColor = green,
                        secondaryColor = purple,
                        iconTintColor = white,
                        textColor = white,
                        primaryText = getString(R.string.call),
                        secondaryText = getString(R.string.message),
                        primaryIconColor = white,
                        secondaryIconColor = white
                    )

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }


                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The position is read once and used both to mark the row and to look up its
                    // number.
                    val pos = viewHolder.adapterPosition
                    // The row is marked before the direction and number checks, so it is marked
                    // even when no number is found and no action follows.
                    adapter.markSwiped(pos)

                    when (direction) {
                        ItemTouchHelper.LEFT -> {
                            // Left swipe - Send Message
                            val number = adapter.getNumberAt(pos) ?: return
                            // An empty number skips both the analytics event and the message.
                            if (number.isNotEmpty()) {
                                AppUtils.logEvent(AnalyticsEvent("SWIPE_MSG_FROM_SEARCH"))
                                CallLogUtils.sendMessage(requireActivity(), number)
                            }
                        }

                        ItemTouchHelper.RIGHT -> {
                            // Right swipe - Place Call
                            val number = adapter.getNumberAt(pos) ?: return
                            if (number.isNotEmpty()) {
                                AppUtils.logEvent(AnalyticsEvent("SWIPE_CALL_FROM_SEARCH"))
                                CallLogUtils.startCall(requireActivity(), number)
                            }
                        }
                    }
                }
            }

            val itemTouchHelper = ItemTouchHelper(swipeHandler)
            itemTouchHelper.attachToRecyclerView(binding.contentView)
        }

        activity?.apply {
            binding.nestedBinding.toolbar.navigationIcon = ContextCompat.getDrawable(this,
                                                                                     R.drawable.arrow_left)
        }
        binding.nestedBinding.searchInput.requestFocus()

        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(binding.nestedBinding.searchInput, InputMethodManager.SHOW_IMPLICIT)
        binding.nestedBinding.toolbar.setNavigationOnClickListener(
            ButtonClickListener(
                this,
                defaultIndex
            )
        )

        // Every text change sends the trimmed text as the query, so "  ab " queries "ab".
        // Whitespace-only input sends an empty query and hides the clear button.
        binding.nestedBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateQuery(s.toString().trim(), false)
                AppUtils.setVisible(
                    binding.nestedBinding.close,
                    s.toString().trim().isNotEmpty()
                )
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.nestedBinding.close.setOnClickListener(
            ShareClickListener(
                this,
                defaultIndex
            )
        )
    }

    /**
     * Logs the screen for the given fragment, suspends for 300 ms, then asks the host to clear its
     * search only when it is a DialerActivityv2. Any exception is printed and swallowed, so the
     * calling coroutine does not fail. It must run inside a coroutine because delay suspends.
     */
    internal suspend fun delayedDialerRefresh(it: SearchFragment) {
        try {
            AppUtils.logScreen(it)
            delay(300)
            // Notify the dialer activity to clear the search
            val dActivity = (it.activity as? DialerActivityv2)
            dActivity?.clearSearch()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
