/*
 * Shows the recent-calls list and turns taps, menus and swipes on its rows into calls, messages,
 * contact screens and dialogs. Rows come from the callLogs LiveData of the activity-scoped
 * NotesViewModel and are pushed into the CallLogViewModel adapter by CallListObserver. Each row
 * action reaches the fragment as an adapter Event, handled in one `when`, or as a swipe through an
 * optional ItemTouchHelper. Every call path goes through placeCallFromRecord, which picks the
 * phone account and then reaches dialNumber. The binding and adapter are set up in onViewCreated,
 * the adapter's caller cache is refreshed in onStart, and its native ads are released in
 * onDestroy.
 */
package biz.obretia.ctunesdialer.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.CallLog
import android.telecom.PhoneAccountHandle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import actions.RecentsMenuClickListener
import app.ui.adapter.CallLogViewModel
import ads.AdRequestHelper
import analytics.AnalyticsEvent
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import callbacks.RecentsUpdateRunnable
import calling.getPhoneAccountPreferences
import calling.getSimEntries
import calling.hasMultipleSims
import calling.openContactDetails
import calling.placeCall
import calling.sendMessage
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.contacts.ContactsHelper
import app.data.NotesViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentRecentsBinding
import app.dialer.calls.CallListObserver
import dialer.NavigationClickListener
import app.dialer.calls.NumberChoiceLambda
import app.dialer.calls.PopupMenuLambda
import dialer.RecentsChangeCallback
import dialer.ReminderHost
import app.dialer.calls.SimChoiceLambda
import dialer.SimPickCallback
import dialer.VisibilityLambda
import alerts.AlertDialogBuilder as AppDialogBuilder
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import app.ui.listeners.DispatchingClickListener2
import com.github.zawadz88.materialpopupmenu.popupMenu
import models.CallItem
import sim.ContactSimEntry
import prefs.isSimSelectionEnabled
import prefs.isSwipeActionsEnabled
import prefs.shouldAnimateLayout
import reporting.report
import app.ui.listeners2.SimAccountFragment
import swipe.SwipeDrawer
import app.analytics.getSwipeBackgroundColor
import app.analytics.logEvent
import app.analytics.setVisible

@AndroidEntryPoint
class RecentTabFragment :
    ReminderHost(R.layout.fragment_recents, usesOwnLoader = true) {
    /**
     * The model is scoped to the host activity, so its callLogs and visible LiveData are shared
     * with that activity and outlive this fragment's view.
     */
    val viewModel by activityViewModels<NotesViewModel>()
    /**
     * This is assigned at the start of onViewCreated, and every handler below reads it. Reading it
     * before that point throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRecentsBinding
    @Inject lateinit var settings: JoltPreference
    /**
     * This is rebuilt on each onViewCreated. It stays nullable because onDestroy, onStart and the
     * companion reach it through safe calls.
     */
    var adapter: CallLogViewModel? = null
    @Inject lateinit var adRequest: AdRequestHelper
    private lateinit var layoutM: LinearLayoutManager
    @Inject lateinit var contactsHelper: ContactsHelper

    /**
     * Binds the view and builds the adapter with its event handler. It then attaches the list,
     * optional swipe actions and the toolbar, and starts observing the shared LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentRecentsBinding.bind(view)
        val msg: String = getString(R.string.no_recent_calls)
        binding.emptyState.emptyText.setText(msg)
        binding.emptyState.emptyTitle.setText(getString(R.string.recent))

        // Glide ties this load to the fragment's lifecycle, so the request is dropped when the
        // fragment is destroyed.
        Glide.with(this).load(R.drawable.ic_no_recent_splash).into(binding.emptyState.image)

        binding.fab.setOnClickListener(
            DispatchingClickListener2(this, 1))


        // The listener lambda is the only place adapter events are handled. Each Event subtype
        // maps to one action, and the branches below cover every subtype the `when` names.
        adapter = CallLogViewModel(
            requireContext(),
            contactsHelper,
            listener = {
                    when (it) {
                        is CallLogViewModel.Event.Update -> {
                            try {
                                // The runnable is posted to the RecyclerView instead of being run
                                // inline, so it runs after the current layout or dispatch pass.
                                // Any exception is printed and reported rather than crashing the
                                // list.
                                binding.recyclerView.post(RecentsUpdateRunnable(2, this, it))
                            }
                            catch(e: Exception) {
                                e.printStackTrace()
                                e.report()
                            }
                        }
                        is CallLogViewModel.Event.ShowMenu -> {
                            // The activity is null once the fragment is detached. In that case the
                            // menu is simply not shown.
                            activity?.let { act ->
                                val borderColor = ContextCompat.getColor(act, R.color.light_grey)
                                val fillColor = ContextCompat.getColor(act, R.color.white)
                                popupMenu(
                                    PopupMenuLambda(borderColor, fillColor, act, this, it.item)
                                ).show(act, it.anchor)
                            }
                        }
                        is CallLogViewModel.Event.PlaceCall -> {
                            placeCallFromRecord(this, it.item)
                        }
                        is CallLogViewModel.Event.SimChoose -> {
                            // With one SIM there is nothing to choose, so this falls back to the
                            // same path as PlaceCall.
                            if (requireContext().hasMultipleSims()) {
                                logEvent(
                                    AnalyticsEvent("SIM_CHOOSE_RECENT", 1))
                                val sims = requireContext().getSimEntries()
                                val simList = ArrayList<String>()
                                // These are mutable holders shared with SimChoiceLambda, so the
                                // lambda and this code can read and write the same chosen entry.
                                val outer: Ref.ObjectRef<ContactSimEntry?> = Ref.ObjectRef()
                                sims.forEachIndexed { _, entry ->
                                    simList.add(entry.label)
                                }

                                // This holder is created empty and filled only after
                                // builder.create(). SimChoiceLambda, which configures the builder
                                // earlier, can therefore reach the finished dialog only through
                                // this reference.
                                val dialogRef: Ref.ObjectRef<AlertDialog?> = Ref.ObjectRef()

                                val dialogBlock = SimChoiceLambda(this, simList, outer, sims, dialogRef, it)
                                val builder = AppDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                                // Back presses and taps outside don't dismiss the dialog, so it
                                // closes only through the actions SimChoiceLambda adds.
                                builder.setCancelable(false)
                                // The builder has to be configured before create(), because the
                                // dialog is built from whatever the builder holds at that moment.
                                dialogBlock(builder)
                                val dialog = builder.create()
                                dialogRef.element = dialog
                                dialog.show()
                            } else placeCallFromRecord(this, it.item)

                        }
                        is CallLogViewModel.Event.OpenContact -> {
                            activity?.let { act ->
                                openContactDetails(it.contact.contactId, act)
                            }

                        }
                        is CallLogViewModel.Event.ConfirmDialog -> {
                            // Only the number is passed on. The dialog content is supplied by
                            // NumberChoiceLambda.
                            showConfirmDialog(it.item.number)
                        }
                        is CallLogViewModel.Event.OpenHistory -> {
                            // The whole item goes in the "call" extra. Intent.putExtra accepts it
                            // only if CallItem is Parcelable or Serializable.
                            startActivity(
                                Intent(getActivity(), CallHistory::class.java).putExtra(
                                    "call",
                                    it.item
                                )
                            )

                        }
                        is CallLogViewModel.Event.SendMessage -> {
                            requireActivity().sendMessage(it.item.number)
                        }
                        is CallLogViewModel.Event.OpenProfile -> {
                            activity?.let { act ->
                                openContactDetails(it.contact.contactId, act)
                            }
                        }
                    }
                },
            adRequest = adRequest,

            lifecycle = viewLifecycleOwner,
            onChange = RecentsChangeCallback(this, 0)
        )


        layoutM = LinearLayoutManager(requireContext())
        // When the preference is on, the list's layout animation is scheduled before the adapter
        // is attached, so the first batch of rows animates in.
        val useAnimations = requireContext().shouldAnimateLayout()
        with(binding.recyclerView) {
            if(useAnimations) scheduleLayoutAnimation()

            layoutManager = layoutM
            // Inside with(recyclerView), a bare `adapter` would mean the RecyclerView's own
            // property, so the fragment's field is named explicitly.
            adapter = this@RecentTabFragment.adapter
        }
        // The empty state starts hidden so it doesn't flash before the first list arrives.
        binding.emptyState.root.setVisible(false)
        // When the shared model has no logs yet, the ad flag is set and an empty list is
        // submitted, so the adapter starts in a defined state before the observer delivers data.
        if (viewModel.callLogs.value.isNullOrEmpty()) {
            adapter?.showAds = settings.isAdsEnabled()
            adapter?.submitList(emptyList())
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view never receives duplicate updates.
        viewModel.callLogs.observe(viewLifecycleOwner, CallListObserver(this))

        // Swipe support is attached only when the preference is on. Otherwise rows respond to taps
        // alone.
        if(requireContext().isSwipeActionsEnabled()) {

            // Swipe left sends a message, swipe right places a call
            val helper = ItemTouchHelper(object :
                ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
                // Only item and header rows can be swiped, and never the row at the adapter's
                // selectedPosition. For example, with selectedPosition 3, row 3 returns 0 and
                // cannot be swiped, while rows 2 and 4 keep the LEFT and RIGHT flags.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    vh: RecyclerView.ViewHolder
                ): Int {
                    return if ((vh is CallLogViewModel.ItemViewHolder || vh is CallLogViewModel.HeaderViewHolder)
                        && adapter!!.selectedPosition != vh.adapterPosition) {
                        super.getMovementFlags(recyclerView, vh)
                    } else 0
                }

                // This runs on every frame of a swipe. SwipeDrawer receives dX, so the side being
                // revealed follows the swipe direction, with the message colours on the left and
                // the call colours on the right.
                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    val msgBg = ContextCompat.getColor(requireContext(), R.color.red_light)
                    val callBg = ContextCompat.getColor(requireContext(), R.color.green_light)
                    val contentColor = ContextCompat.getColor(requireContext(), R.color.contexticons)
                    SwipeDrawer.Draw(c,recyclerView,viewHolder, dX, actionState)
                        .draw(
                            bgLeft = msgBg,
                            bgRight = callBg,
                            iconColorLeft = contentColor,
                            iconColorRight = contentColor,
                            textLeft = getString(R.string.text_message),
                            textRight = getString(R.string.call),
                            textColorLeft = contentColor,
                            textColorRight = contentColor
                        )
                    // The super call moves the row itself by dX, on top of the background drawn
                    // just before it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }

                // Drag directions are 0 in the constructor, so no drag ever starts. Returning
                // false keeps the adapter order unchanged.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                // When a swipe starts on a call row, its background is replaced with the swipe
                // colour from getSwipeBackgroundColor. Header rows keep their background.
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    if(viewHolder != null && viewHolder is CallLogViewModel.ItemViewHolder) {
                        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            viewHolder.binding.itemRecents
                                .setBackgroundColor(requireContext().getSwipeBackgroundColor())
                        }
                    }
                }
                // Runs once a swipe ends or is cancelled, and puts back the background replaced in
                // onSelectedChanged.
                override fun clearView(recyclerView: RecyclerView, vh: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, vh)
                    if(vh is CallLogViewModel.ItemViewHolder ) {
                        val context = requireContext()
                        // Restore the theme's selectable background once the swipe is over
                        var drawable: Drawable? = null
                        // If the attribute can't be resolved or loaded, drawable stays null and
                        // the row's background is cleared instead.
                        try {
                            val value = TypedValue()
                            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                            drawable = AppCompatResources.getDrawable(context, value.resourceId)
                        } catch (e: Exception) {
                        }
                        vh.binding.itemRecents
                            .background = drawable
                    }
                }
                // The swiped row is not removed from the list. The swipe only triggers an action
                // on that row's entry.
                override fun onSwiped(
                    vh: RecyclerView.ViewHolder,
                    direction: Int
                ) {
                    val pos = vh.adapterPosition
                    // Rebinding the swiped position makes the row slide back into place rather
                    // than staying off screen.
                    adapter?.notifyItemChanged(pos)

                    when (direction) {
                        ItemTouchHelper.LEFT -> {
                            // A header or any row that isn't a CallItem casts to null, so no
                            // message is sent. A null number does the same.
                            val call = adapter?.getItem(pos) as? CallItem
                            val number = call?.number
                            if (number != null) {
                                logEvent(
                                    AnalyticsEvent("SWIPE_MSG_FROM_RECENT", 1))
                                requireActivity().sendMessage(number)
                            }
                        }
                        ItemTouchHelper.RIGHT -> {
                            val call = adapter?.getItem(pos) as? CallItem
                            call?.let {
                                logEvent(
                                    AnalyticsEvent("SWIPE_CALL_FROM_RECENT", 1))
                                // This uses the same account-choosing path as a tap on the call
                                // action.
                                placeCallFromRecord(this@RecentTabFragment, it)
                            }
                        }
                    }
                }

            })

            helper.attachToRecyclerView(binding.recyclerView)
        }

        val toolbar = binding.toolbarLayout.toolbar
        // The menu is cleared before inflating, so a recreated view doesn't stack duplicate items
        // on the toolbar.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_recents)
        toolbar.setOnMenuItemClickListener(RecentsMenuClickListener(this))
        toolbar.setNavigationIcon(R.drawable.ic_drawer_menu)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 0))
        // The visibility flag that onStop resets to false is observed here for as long as the view
        // exists.
        viewModel.visible.observe(viewLifecycleOwner, Observer(VisibilityLambda(this, 0)))

    }

    /**
     * The dialog is skipped when the fragment has no activity, because requireContext would throw
     * then.
     */
    fun showConfirmDialog(number: String?) {
        if(activity != null) {
            val context = requireContext()
            val dialogBlock = NumberChoiceLambda(this, number)
            val builder = AppDialogBuilder(context, R.style.AlertDialogTheme)
            builder.setCancelable(false)
            dialogBlock(builder)
            builder.create().show()
        }
    }



    /**
     * This is the single point where a call is logged and placed. The handle is passed through
     * unchanged, and it may be null.
     */
    fun dialNumber(number: String?, phoneAccountHandle: PhoneAccountHandle?) {
        logEvent(
            AnalyticsEvent("CALL_FRM_RECENTS", 1))
        activity?.let {
            it.placeCall(
                number = number,
                phoneAccount = phoneAccountHandle,
            )
        }
    }

    /**
     * The ads are released in onDestroy rather than onDestroyView, so they survive view
     * recreation. Only NativeAd values are destroyed, and then the map is cleared.
     */
    override fun onDestroy() {
        adapter?.let {
            try {
                it.nativeAds.forEach{ ad ->
                    when(ad.value) {
                        is NativeAd -> (ad.value as NativeAd).destroy()
                    }
                }
                it.nativeAds.clear()
            }
            catch(e: Exception) { e.printStackTrace() }
        }
        super.onDestroy()
    }

    /**
     * The adapter is rebuilt after the cache changes, so rows whose entry was removed can look up
     * their contact again.
     */
    override fun onStart() {
        super.onStart()
        // Numbers with no contact found are looked up again: one may have been saved from its row meanwhile.
        adapter?.run { callerCache.values.removeAll { it == null }; notifyDataSetChanged() }
    }

    override fun onStop() {
        super.onStop()
        // This resets the shared visibility flag whenever the fragment is no longer visible.
        viewModel.visible.value = false


    }
    companion object {
        // Places a call for a call-log entry; when the default account differs from the
        // entry's SIM, the user is asked which SIM to use first.
        @JvmStatic
        fun placeCallFromRecord(
            fragment: RecentTabFragment,
            call: CallItem
        ) {
            // If the fragment is detached, no call is placed.
            val act = fragment.activity ?: return

            if (act.hasMultipleSims()) {
                val callType = call.callType
                // Voicemail and outgoing entries skip SIM selection and are dialled on the default
                // path, as is any entry when SIM selection is turned off.
                if (callType != CallLog.Calls.VOICEMAIL_TYPE && callType != CallLog.Calls.OUTGOING_TYPE && act.isSimSelectionEnabled()) {
                    val number = call.number
                    // A phone account saved for this specific number takes priority and is used
                    // directly.
                    val acc = act.getPhoneAccountPreferences().getPhoneAccountForNumber(number)
                    if (acc == null) {
                        // Passing null asks for the general default account. When there is none,
                        // the number is dialled with a null handle.
                        val account = act.getPhoneAccountPreferences().getPhoneAccountForNumber(null)
                        if (account != null) {
                            val sim = act.getSimEntries()
                                .firstOrNull { it.subscriptionId == call.simId }
                            // Take a default account with id A and an entry whose simId matches a
                            // SIM whose handle id is B. Then the picker opens with B preselected.
                            // When the ids match, or no SIM has that subscriptionId, the call goes
                            // straight out with a null handle.
                            if (sim != null && account.id != sim.phoneAccountHandle.id) {
                                SimAccountFragment().also {
                                    it.selectedAccount = sim
                                    it.callback = SimPickCallback(
                                        0,
                                        fragment,
                                        call
                                    )
                                    it.show(
                                        fragment.childFragmentManager,
                                        "selecsim"
                                    )
                                }
                                // Dialling is left to SimPickCallback, so nothing more happens
                                // here.
                                return
                            }
                            fragment.dialNumber(number, null)
                            return
                        }
                        fragment.dialNumber(number, null)
                        return
                    }
                    fragment.dialNumber(number, acc)
                    return
                }
            }

            // This is reached when there is only one SIM or when the entry doesn't qualify for SIM
            // selection.
            fragment.dialNumber(
                call.number,
                null)
        }
    }
}
