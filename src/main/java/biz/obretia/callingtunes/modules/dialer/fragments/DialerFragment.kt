/*
 * Runs the phone dialer screen: a digit field, a custom keypad with press tones, a results list
 * driven by an activity-scoped view model, per-SIM call buttons and an optional banner ad. Keypad
 * presses go through setupDialpadKey's touch listener into appendDigit, playTone and stopTone, and
 * every edit of the number ends in handleDialInput. That method either handles a service code or
 * passes the text to viewModel.search, whose results an observer hands to the list. The keypad's
 * visibility is held in keypadVisible, which the scroll listener and the back handler read. The
 * view binding is built by hand in onViewCreated, so every other method that touches binding
 * assumes onViewCreated has already run.
 */
package biz.obretia.callingtunes.modules.dialer.fragments

import adapters.DialpadAdapter
import analytics.AnalyticsEvent
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import app.ui.binding.DialerBinding
import bindings.DialpadKeysBinding
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import biz.obretia.ctunesdialer.customviews.MyTextView
import calls.CallLogUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.customviews.DigitsEditText
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.l4digital.fastscroll.FastScrollRecyclerView
import app.backup.FeatureFlags
import app.contacts.ContactInfo
import app.dialer.listeners.ActionClickListener
import app.dialer.listeners.AdFailureListener
import base.BaseFragment
import app.dialer.listeners.CallOptionsObserver
import app.dialer.listeners.ClearLongClickListener
import app.dialer.listeners.ClickActionListener
import app.dialer.listeners.ConfirmDialogInitializer
import app.dialer.listeners.DialpadBackspaceListener
import dialer.DialpadTouchListener
import app.dialer.listeners.MultiClickListener
import app.dialer.listeners.NavigationClickListener
import app.dialer.listeners.PhoneHandleClickListener
import app.dialer.listeners.ProfileDialogHandler
import app.analytics.AppUtils
import ads.AdSizeProvider
import prefs.CallPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import models.CallItem
import app.contacts.ContactsHelper
import swipe.SwipeActions
import telecom.TelecomHelper
import tones.ToneHelper
import units.DensityUtils
import app.data.NotesViewModel

/**
 * Implements DialpadAdapter.ItemListener, so the results adapter reports menu, call and contact
 * actions for a row back through onItemAction.
 */
class DialerFragment : BaseFragment(R.layout.fragment_dialer,true), DialpadAdapter.ItemListener {
    /**
     * Assigned by hand in onViewCreated rather than inflated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialerBinding
    /**
     * Never assigned in this class; the swipe handler, the scroll listener and the back handler
     * all read it null-safely, so they do nothing until something outside sets it.
     */
    var adapter: DialpadAdapter? = null
    @Inject
    lateinit var settings: JoltPreference
    var toneController: ContactsHelper? = null
    /**
     * Created again for each view in onViewCreated; playTone and stopTone read its generator, its
     * audio manager and its lastToneTime.
     */
    var toneHelper: ToneHelper? = null
    /**
     * Kept across view re-creation: onViewCreated moves an existing ad into the new container
     * instead of building another, and only onDestroy releases it.
     */
    var adView: AdView? = null

    /**
     * Scoped to the activity, so the search state and results outlive this fragment's view; that
     * is why onStart and onDestroy reset the query.
     */
    val viewModel: NotesViewModel by activityViewModels()
    /**
     * Starts true. Only hideKeypad and showKeypad change it; the scroll listener reads it to hide
     * the keypad once, and the back handler reads it to decide between hiding the keypad and
     * leaving.
     */
    var keypadVisible = true
    var speedDials: List<SpeedDial> = emptyList()

    /**
     * Posts on the main thread, so the delayed tone stop runs on the same thread as the touch
     * callbacks that add and remove keys.
     */
    val handler = Handler(Looper.getMainLooper())
    val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    /**
     * Posted by stopTone to delay the end of a very short tone; playTone removes it first, so a
     * quick second press is not cut off by the earlier key's pending stop.
     */
    private val stopToneRunnable = Runnable { toneHelper?.toneGenerator?.stopTone() }
    /**
     * Keys currently held down. mutableSetOf keeps insertion order, so when one of several held
     * keys is released, first() is the earliest key still held.
     */
    val pressedKeys = mutableSetOf<Char>()
    /**
     * Length in milliseconds of the fade used by both hideKeypad and showKeypad.
     */
    val animationDuration = 200L


    /**
     * Each branch acts on the kind of action. Menu entries act on viewModel.currentNumber rather
     * than on the tapped row. Call and Contact act on the row's item, which is a ContactInfo or a
     * CallItem; any other item type does nothing.
     */
    override fun onItemAction(action: DialpadAdapter.ItemAction) {
        when (action) {
            is DialpadAdapter.ItemAction.Menu -> {
                val num = viewModel.currentNumber
                when (action.item.action) {
                    "call_now" -> {
                        // The bare return leaves onItemAction when the fragment is detached. After
                        // the call is placed, the whole task is finished and removed.
                        CallLogUtils.placeCall(activity ?: return, num)
                        activity?.finishAndRemoveTask()
                    }

                    "send_message" -> {
                        activity?.let {
                            // Opens a messaging app through an sms: URI built from the number. If
                            // no app handles it, startActivity throws and a toast is shown
                            // instead.
                            try {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", num, null))
                                )
                            } catch (e: Exception) {
                                AppUtils.toast(requireContext(), getString(R.string.no_app_found))
                            }

                        }
                    }

                    "send_wa_message" -> {
                        activity?.let { AppUtils.sendWhatsAppMessage(it, num) }
                    }

                    "add_to_contact" -> {
                        // INSERT_OR_EDIT lets the user choose an existing contact or a new one to
                        // receive the number; create_contact below uses plain INSERT, which always
                        // starts a new contact.
                        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
                        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
                        intent.putExtra (ContactsContract.Intents.Insert.PHONE, num)
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            AppUtils.toast(requireContext(), getString(R.string.no_app_found))
                        }
                    }

                    "create_contact" -> {
                        val intent = Intent(Intent.ACTION_INSERT)
                        intent.type = ContactsContract.Contacts.CONTENT_TYPE
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, num)
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                          AppUtils.toast(requireContext(), getString(R.string.no_app_found))
                        }
                    }
                }
            }

            is DialpadAdapter.ItemAction.Call -> {
                when (val item = action.item) {
                    is ContactInfo -> {
                        // A contact with no phone number does nothing; the return inside leaves
                        // the method when the fragment is detached.
                        item.getPhoneNumber()?.let { CallLogUtils.placeCall(activity ?: return, it) }
                    }

                    is CallItem -> {
                        CallLogUtils.placeCall(activity ?: return, item.number)
                    }
                }
            }

            is DialpadAdapter.ItemAction.Contact -> {
                when (val item = action.item) {
                    is ContactInfo -> {
                        activity?.let { CallLogUtils.openContact(item.contactId, it) }
                    }

                    is CallItem -> {
                        // Call log rows open the history screen, with the CallItem passed under
                        // the "call" extra.
                        startActivity(
                            Intent(activity, CallHistory::class.java).putExtra("call", item)
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the query in the activity-scoped view model so that a later dialer screen does
        // not start with this screen's results.
        viewModel.search("", true)
        adView?.destroy()
        adView = null
        super.onDestroy()
    }



    override fun onResume() {
        super.onResume()
        val dialedNumber = binding.dialedNumber
        // Posted so that focus is requested after the field has been laid out and attached.
        dialedNumber.post { dialedNumber.requestFocus() }
    }

    override fun onStart(){
        super.onStart()
        // Resets the search each time the screen becomes visible; text that is still in the field
        // is searched again only on the next edit.
        viewModel.search("", true)
        // The call log is read again, so that a call with nothing typed fills in the latest number.
        viewModel.reloadCalls()
    }

    /**
     * Builds the binding, sets up the banner ad, the SIM call buttons, the results list, the swipe
     * actions, the keypad keys and the back handling, then prefills any number passed in. The
     * keypad is hidden here and faded in 100 ms later by the coroutine.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails the same way view binding does when the layout lacks a required child
        fun <T : View> findRequiredView(parent: View, id: Int): T =
            ViewBindings.findChildViewById<T>(parent, id)
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val adViewContainer = findRequiredView<LinearLayout>(view, R.id.ad_view_container)
        val dialedNumber = findRequiredView<DigitsEditText>(view, R.id.dialed_number)
        val backspaceButton = findRequiredView<ImageView>(view, R.id.dialpad_backspace)
        val dialpadView = findRequiredView<View>(view, R.id.dialpad_view)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_0)
        val dialpad0Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_0_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_1)
        val dialpad1Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_1_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_2)
        val dialpad2Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_2_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_2_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_3)
        val dialpad3Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_3_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_3_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_4)
        val dialpad4Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_4_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_4_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_5)
        val dialpad5Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_5_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_5_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_6)
        val dialpad6Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_6_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_6_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_7)
        val dialpad7Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_7_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_7_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_8)
        val dialpad8Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_8_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_8_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_9)
        val dialpad9Holder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_9_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_9_letters)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_asterisk)
        val dialpadAsteriskHolder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_asterisk_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_hashtag)
        val dialpadHashtagHolder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_hashtag_holder)
        // The dialpad_view child must be a ConstraintLayout; any other type throws
        // ClassCastException here.
        val dialpadRoot = dialpadView as ConstraintLayout
        findRequiredView<ImageView>(dialpadView, R.id.dialpad_voicemail_icon)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_plus)
        val dialpadPlusHolder = findRequiredView<RelativeLayout>(dialpadView, R.id.dialpad_plus_holder)
        findRequiredView<MyTextView>(dialpadView, R.id.dialpad_plus_label)
        // Groups the key holders; the setupDialpadKey calls below read them through
        // binding.dialpadKeys.
        val dialpadKeys = DialpadKeysBinding(
            dialpadRoot, dialpad0Holder, dialpad1Holder, dialpad2Holder, dialpad3Holder,
            dialpad4Holder, dialpad5Holder, dialpad6Holder, dialpad7Holder, dialpad8Holder,
            dialpad9Holder, dialpadAsteriskHolder, dialpadHashtagHolder, dialpadPlusHolder
        )
        val dialpadOption = findRequiredView<ImageView>(view, R.id.dialpad_options)
        findRequiredView<LinearLayout>(view, R.id.dialpad_actions_layout)
        val keypad = findRequiredView<LinearLayout>(view, R.id.keypad_layout)
        val resultsList = findRequiredView<FastScrollRecyclerView>(view, R.id.results_list)
        findRequiredView<ImageView>(view, R.id.search_icon)
        val showDialpadButton = findRequiredView<FloatingActionButton>(view, R.id.show_dialpad_button)
        val searchBarCard = findRequiredView<MaterialCardView>(view, R.id.search_bar_card)
        val callSim1Button = findRequiredView<MaterialButton>(view, R.id.call_sim1_button)
        val callSim2Button = findRequiredView<MaterialButton>(view, R.id.call_sim2_button)
        findRequiredView<TextView>(view, R.id.search_hint_text)
        // The fragment's root view must be a RelativeLayout for this cast to succeed.
        binding = DialerBinding(
            view as RelativeLayout, adViewContainer, dialedNumber, backspaceButton, dialpadKeys,
            dialpadOption, keypad, resultsList, showDialpadButton, searchBarCard,
            callSim1Button, callSim2Button
        )

        toneHelper = ToneHelper(requireContext())
        // The "number" argument is optional. A literal "null" string is skipped further down, so
        // only a real value is prefilled.
        val initialValue = arguments?.getString("number")
        if (FeatureFlags.isAdsEnabled()) {
            if (adView == null){
                // A fresh ad takes its unit id from the remote config key and is added to the
                // container before its size is set.
                adView = adView ?: AdView(requireActivity()).apply {
                    adUnitId = RemoteConfig.getInstance().getString("banner_for_some_places")
                    adListener = AdFailureListener()
                    binding.adViewContainer.addView(this)

                    setAdSize(AdSizeProvider.getAdSize(requireActivity()))
                }
            } else {
                (adView?.parent as? ViewGroup)?.removeView(adView)
                binding.adViewContainer.addView(adView)
            }
            try {
                // An exception while loading is logged as an analytics event; the container is
                // made visible either way.
                adView?.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.logEvent(AnalyticsEvent("BannerLoadingError", 1))
            }
            AppUtils.beVisible(binding.adViewContainer)
        }

        activity?.let {

            CallLogUtils.hasMultipleSims(requireContext())
            val accountHandles = arrayListOf<PhoneAccountHandle>()
            val btn1 = binding.callSim1Button
            val btn2 = binding.callSim2Button

            // 18 dp in pixels for the SIM buttons' icons, applied only when SIM names are shown;
            // at a density of 2.0 this gives 36.
            val iconSize = DensityUtils.convertDpToPixel(requireContext(), 18f).toInt()
            // Every account id goes into accountHandles in account order, but only the first two get
            // buttons. A button is made visible only when an account exists at its index.
            CallLogUtils.getPhoneAccounts(requireContext()).forEachIndexed { i, traits ->
                accountHandles.add(traits.handle)
                val txt = traits.label
                // With names hidden, the first button shows only an icon, the SIM 1 icon when the
                // device has more than one SIM and the plain phone icon when it does not. With
                // names shown, the button shows the account label.
                if (i==0){
                    btn1.elevation = 0F
                    AppUtils.beVisible(btn1)
                    if (!CallPreferences.isSimNameShown(requireContext())){
                        btn1.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        btn1.iconPadding=0
                        btn1.text = null
                        btn1.setIconResource(
                            if (CallLogUtils.hasMultipleSims(requireContext()))
                        R.drawable.ic_phone_sim1 else R.drawable.gt_ic_phone )
                    }else{
                        btn1.iconSize = iconSize
                        btn1.text = txt
                    }
                }
                else if (i==1){
                    // The second button keeps the icon from its layout; only its text and padding
                    // change with the name setting.
                    btn2.elevation = 0F
                    AppUtils.beVisible(btn2)
                    if (!CallPreferences.isSimNameShown(requireContext())){
                        btn2.iconPadding=0
                        btn2.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        btn2.text = null
                    }else{
                        btn2.iconSize = iconSize
                        btn2.text = txt
                    }
                }
            }
            // Both listeners share the same accountHandles list, already filled by the loop above.
            btn1.setOnClickListener(
                ClickActionListener(0,this,accountHandles)
            )

            btn2.setOnClickListener(
               PhoneHandleClickListener(this,accountHandles)
            )

            binding.resultsList.also {
                // Needs a layout manager before any results arrive; the search bar starts
                // invisible and only hideKeypad can bring it back.
                it.layoutManager = LinearLayoutManager(activity)
                AppUtils.beInvisible(binding.searchBarCard)
            }

            binding.searchBarCard.setOnClickListener (MultiClickListener(this, 0))
            // Bound to viewLifecycleOwner, so the observer stops when this view is destroyed even
            // though the view model outlives it.
            viewModel.results.observe(viewLifecycleOwner,CallOptionsObserver(this,it))

        }
        binding.resultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the keypad when the user starts dragging a non-empty list. keypadVisible
                // keeps this from running again while the keypad is already hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (keypadVisible) {
                        if (!adapter?.items.isNullOrEmpty()) hideKeypad()
                    }
                }
            }
        })

        if (CallPreferences.isSwipeEnabled(requireContext())) {
            // No drag directions, only left and right swipes. Swipe support is set up only when
            // the preference is on at the time the view is created.
            val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

                // Header rows return 0, which makes them impossible to swipe.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: ViewHolder
                ) = when (viewHolder) {
                    is DialpadAdapter.HeaderHolder -> 0
                    else -> super.getMovementFlags(recyclerView, viewHolder)
                }
                // The background and label for the swipe direction are drawn before super, so the
                // moving row is painted on top of them.
                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    val background = SwipeActions.Background(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        actionState
                    )
                    SwipeActions.Background.draw(
                        background,
                        ContextCompat.getColor(requireContext(),R.color.sendMessageBg) ,
                        ContextCompat.getColor(requireContext(),R.color.call1Bg),
                        ContextCompat.getColor(requireContext(),R.color.colorIcon),
                        ContextCompat.getColor(requireContext(),R.color.colorIcon),
                        getString(R.string.swipe_action_message),
                        getString(R.string.swipe_action_call),
                        ContextCompat.getColor(requireContext(),R.color.colorIcon),
                        ContextCompat.getColor(requireContext(),R.color.colorIcon)
                    )

                    super.onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                }

                // Returning false refuses every move, so rows cannot be reordered.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: ViewHolder,
                    target: ViewHolder
                ): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                    // Read before the refresh; notifyItemChanged rebinds the row so that it slides
                    // back into the list rather than staying swiped away.
                    val pos = viewHolder.bindingAdapterPosition

                    adapter?.notifyItemChanged(pos)
                    when(direction) {
                        // Swiping left messages the row's text and swiping right calls it. A row
                        // whose text is null or empty is only restored.
                        ItemTouchHelper.LEFT -> {
                            val text = adapter?.getItemText(pos)
                            if (! text.isNullOrEmpty()) {
                                AppUtils.logEvent(AnalyticsEvent("SWIPE_MSG_FROM_DIALER", 1))
                                CallLogUtils.sendSms(requireActivity(), text)
                            }
                        }
                        ItemTouchHelper.RIGHT -> {
                            val text = adapter?.getItemText(pos)
                            if (! text.isNullOrEmpty()) {
                                AppUtils.logEvent(AnalyticsEvent("SWIPE_CALL_FROM_DIALER", 1))
                                CallLogUtils.placeCall(requireActivity(), text)
                            }
                        }
                    }
                }
            }
            val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
            itemTouchHelper.attachToRecyclerView(binding.resultsList)
        }
        // The keypad is made invisible further down before this coroutine runs, so after 100 ms it
        // fades in rather than popping up. The coroutine is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            showKeypad()
        }

        binding.showDialpadButton.setOnClickListener (NavigationClickListener(this, 0))

        binding.dialedNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // The options icon is shown only while the trimmed field is non-empty; spaces
                // alone do not show it.
                AppUtils.beVisibleIf(binding.dialpadOption, getDialedText().isNotEmpty())
            }
        })

        binding.dialpadOption.setOnClickListener(ActionClickListener(this, 0))

        // Handle back button behavior based on navigation source
        if (activity is DialerActivityv2) {

        // Registered against viewLifecycleOwner, so the callback is removed with this view. While
        // it is registered, it decides every back press.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!adapter?.items.isNullOrEmpty()) {
                    // Yields a header only when the results hold exactly one String; zero or two
                    // or more headers give null.
                    val singleHeader = viewModel.results.value?.filterIsInstance<String>()?.let {
                        if (it.size == 1) it[0]
                        else null}
                    // For example, results made of the single header "Frequently Contacted"
                    // followed by contacts skip this branch and navigate up at once. Any other
                    // non-empty list makes the first back press hide a visible keypad.
                    if (singleHeader.isNullOrEmpty() || !singleHeader.contains("Frequently Contacted")) {
                        if (keypadVisible) hideKeypad() else findNavController().navigateUp()
                        return
                    }
                }
                findNavController().navigateUp()
            }
        })
    }
        // A tap on backspace deletes through the listener; a long press clears the field, which is
        // also how handleDialInput clears input after a service code.
        binding.backspaceButton.setOnClickListener(DialpadBackspaceListener(this, 0))
        binding.backspaceButton.setOnLongClickListener(ClearLongClickListener(this))

        binding.dialpadKeys.run {
            // Digits 0–9 are registered with isDialpadKey true; +, * and # pass false, and
            // DialpadTouchListener decides what that flag changes.
            setupDialpadKey(dialpad1Holder, '1')
            setupDialpadKey(dialpad2Holder, '2')
            setupDialpadKey(dialpad3Holder, '3')
            setupDialpadKey(dialpad4Holder, '4')
            setupDialpadKey(dialpad5Holder, '5')
            setupDialpadKey(dialpad6Holder, '6')
            setupDialpadKey(dialpad7Holder, '7')
            setupDialpadKey(dialpad8Holder, '8')
            setupDialpadKey(dialpad9Holder, '9')
            setupDialpadKey(dialpad0Holder, '0')
            setupDialpadKey(dialpadPlusHolder, '+', isDialpadKey = false)
            setupDialpadKey(dialpadAsteriskHolder, '*', isDialpadKey = false)
            setupDialpadKey(dialpadHashtagHolder, '#', isDialpadKey = false)
        }
        // The prefilled value is also run through handleDialInput, so a number passed in triggers
        // a search or a service code just as typing would. The cursor is then placed at the end.
        if (initialValue != null) {
            try {
                if (initialValue != "null") {
                    binding.dialedNumber.setText(initialValue)
                    handleDialInput(initialValue)
                    binding.dialedNumber.setSelection(binding.dialedNumber.text.length)
                }
            } catch (e: Exception) {
                // the dialer still opens without the prefilled number
            }
        }
        // Invisible rather than gone, so the keypad keeps its space until the delayed showKeypad
        // fades it in.
        AppUtils.beInvisible(binding.keypad)
        // The field can take focus and show a cursor, but the system keyboard does not open;
        // digits come only from the on-screen keypad.
        binding.dialedNumber.showSoftInputOnFocus =false

        // Read once per view creation; changes to speed dials made later are not picked up until
        // the view is created again.
        speedDials = settings.getSpeedDials()
    }

    /**
     * Inserts at selectionEnd without removing a selected range. For example, "123" with the
     * cursor after "1" becomes "1923" with the cursor at 2. The trimmed result is then passed to
     * handleDialInput.
     */
    fun appendDigit(digit: Char, view: View?) {
        val start = binding.dialedNumber.selectionEnd
        val text = binding.dialedNumber.text
        text.insert(start,digit.toString())
        binding.dialedNumber.text = text
        binding.dialedNumber.setSelection(start + 1)
        handleDialInput(binding.dialedNumber.text.toString().trim())
        view?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    fun deleteDigit(view: View) {
        // Sends only a key-down DEL event, so the field deletes as it would for a hardware
        // backspace: the character before the cursor, or the selected text.
        binding.dialedNumber.dispatchKeyEvent( KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0))
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    fun hideKeypad() {
        keypadVisible = false

        val keypad =  binding.keypad
        // The fade targets only the keypad, so the other views inside the root change without
        // animation.
        TransitionManager.beginDelayedTransition(binding.root, Fade( ).apply {
            addTarget(binding.keypad)
            setDuration(animationDuration)
        })
        keypad.visibility = View.GONE
        binding.showDialpadButton.show()
        // The search bar returns only when the host activity is a DialerActivityv2; in any other
        // host it stays as it was.
        AppUtils.beVisibleIf(binding.searchBarCard, activity is DialerActivityv2)
    }

    fun showKeypad() {
        keypadVisible = true


        // The button is hidden before the keypad fades in, which is the reverse of the order in
        // hideKeypad.
        binding.showDialpadButton.hide()

        val keypad = binding.keypad

        TransitionManager.beginDelayedTransition(binding.root, Fade().apply {
            addTarget(binding.keypad)
            setDuration(animationDuration)
        })
        keypad.visibility = View.VISIBLE
        AppUtils.beGone(binding.searchBarCard)

    }

    /**
     * Marks the holder clickable and long-clickable; the presses themselves, with their digits,
     * tones and haptics, are handled by DialpadTouchListener.
     */
    fun setupDialpadKey(key: RelativeLayout, digit: Char, isDialpadKey: Boolean = true) {
        key.run {
            isClickable = true
            isLongClickable = true
        }
        key.setOnTouchListener ( DialpadTouchListener(this,digit,key,isDialpadKey) )

    }


    /**
     * Checks run in a fixed order. The exact string *#06# opens device info settings and clears
     * the field. Then a code wrapped as *#*#…#*#* is sent as a special code. Anything else becomes
     * a search. Nothing happens when the fragment is detached.
     */
    fun handleDialInput(dialStr: String) {
        activity?.let { act ->
            val dLen = dialStr.length
            if (dialStr == "*#06#") {
                binding.backspaceButton.performLongClick()
                startActivity (Intent(Settings.ACTION_DEVICE_INFO_SETTINGS))
                return
            }
            // The length check needs at least one character between the wrapper parts:
            // "*#*#42#*#*" has length 10 and yields the code "42", while "*#*##*#*" has length 8
            // and falls through to a search.
            if (dLen > 8 && dialStr.startsWith("*#*#") && dialStr.endsWith("#*#*")) {
                val secretCode = dialStr
                .substring(4, dialStr.length - 4)
                // From API 26 the code is sent through TelephonyManager only when this app is the
                // default dialer. Otherwise the field is not cleared, but the method still returns
                // without searching.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if ( CallLogUtils.isDefaultDialer(act) ) {
                        try {
                            val tm =
                                act.getSystemService(
                                    TelephonyManager::class.java
                                )
                            tm?.sendDialerSpecialCode(secretCode)
                            binding.backspaceButton.performLongClick()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Result.failure<Unit>(e)
                        }
                    }
                } else {
                    // Below API 26 the code goes out as a SECRET_CODE broadcast whose URI carries
                    // the code as its host, and the field is then cleared.
                    act.sendBroadcast(
                        Intent(
                            "android.provider.Telephony.SECRET_CODE",
                            "android_secret_code://$secretCode".toUri()
                        )
                    )
                    binding.backspaceButton.performLongClick()
                }
                return
            }

            // Runs for every edit that is not a service code, including an empty field.
            viewModel.search(dialStr, true)
        }
    }
    /**
     * Does nothing when the "dial_pad_tone" preference is false; the preference defaults to on.
     * The digit is recorded as held even when no tone will sound.
     */
    fun playTone(digit: Char) {
        activity?.let {
            val pref = CallPreferences.getPreferences(it)
            if (pref != null && !pref.getBoolean("dial_pad_tone", true)) return
        }

        handler.removeCallbacks(stopToneRunnable)
        pressedKeys.add(digit)
        toneHelper?.run {
            lastToneTime = System.currentTimeMillis()
            // A digit with no entry in the tone map gives -1 and plays nothing; silent and vibrate
            // ringer modes also suppress the tone.
            val tone = ToneHelper.tones[digit] ?: -1
            if (tone != -1 && audioManager.ringerMode !in arrayOf(AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE)) toneGenerator?.startTone(tone)
        }
    }
    /**
     * Acts only if the digit was recorded as held. When the last key is released, the tone lasts
     * at least 150 ms: released 60 ms after it started, the stop is posted 90 ms later. When other
     * keys are still held, the tone of the earliest one is played again.
     */
    fun stopTone(digit: Char) {
        activity?.let {
            val pref = CallPreferences.getPreferences(it)
            if (pref != null && !pref.getBoolean("dial_pad_tone", true)) return
        }

        if (pressedKeys.remove(digit)) {
            if (pressedKeys.isEmpty()) {
                toneHelper?.run {
                    val timeSinceTone = System.currentTimeMillis() - lastToneTime
                    if (timeSinceTone < 150) {
                        handler.postDelayed(stopToneRunnable, 150 - timeSinceTone)
                    } else {
                        toneGenerator?.stopTone()
                    }
                }
            } else {
                playTone(pressedKeys.first())
            }
        }
    }
    /**
     * With an empty field this does not call. It fills the field with the most recent call's
     * number and searches it, so a second press places the call. With text present, it calls that
     * text on the given account.
     */
    fun dialEnteredOrTopResult(simId: PhoneAccountHandle?) {
        if (  getDialedText().isEmpty()) {
            try {
                // With no recent calls loaded, or an empty list, nothing happens.
                val contacts = viewModel.recentCalls.value ?: return
                contacts.firstOrNull()?.let { firstContact ->
                    val firstPhone = firstContact.number
                    try {
                        if (firstPhone.isNotEmpty()) {
                            getDialedNumber().setText(firstPhone)
                            getDialedNumber().requestFocus()
                            handleDialInput(firstPhone)
                            getDialedNumber().setSelection( getDialedText().length)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure<Unit>(e)
            }
        }else{
            AppUtils.logEvent(AnalyticsEvent("CALL_FRM_DIALING", 1))
            activity?.let { CallLogUtils.placeCall(it, getDialedText(), simId) }
        }
    }
    /**
     * In airplane mode a dialog is shown and no call is made. Otherwise the voicemail number is
     * read, which requires this app to be the default dialer or to hold READ_PHONE_STATE; without
     * either, the number is null.
     */
    fun callVoicemail(phoneAccountHandle: PhoneAccountHandle?) {
        val isAirplaneModeOn =
            Settings.Global.getInt(requireContext().contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        if (isAirplaneModeOn) {
            requireContext().let {
                val builder = MaterialAlertDialogBuilder(it, R.style.AlertDialogCustom)
                builder.setCancelable(false)
                ProfileDialogHandler(this, 0).invoke(builder)
                builder.create().show()
            }
            return
        }
        val context = requireContext()
        val packageName = context.packageName
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
        val isDefaultDialer = TextUtils.equals(packageName, telecomManager?.defaultDialerPackage)
        // The flag on TelecomHelper is set false when this app is the default dialer and true when
        // it is not.
        if (isDefaultDialer) {
            TelecomHelper.notDefaultDialerNoted = false
        } else if (!TelecomHelper.notDefaultDialerNoted) {
            TelecomHelper.notDefaultDialerNoted = true
        }
        val voicemailNumber: String? =
            if (isDefaultDialer || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
                val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                // The per-account lookup is only used when TelecomManager exposes it
                val perAccountAvailable = telecom != null &&
                    !TextUtils.isEmpty("android.telecom.TelecomManager") &&
                    !TextUtils.isEmpty("getVoiceMailNumber") &&
                    try {
                        Class.forName("android.telecom.TelecomManager")
                            .getMethod("getVoiceMailNumber", PhoneAccountHandle::class.java)
                        true
                    } catch (e: Throwable) {
                        false
                    }
                // Asks for the voicemail number of the chosen account when possible, and otherwise
                // falls back to the device-wide voicemail number.
                if (perAccountAvailable) telecom?.getVoiceMailNumber(phoneAccountHandle)
                else telephony?.voiceMailNumber
            } else {
                null
            }
        // A null or empty number shows the confirm dialog instead of calling; a number is called
        // on the same account that was used to look it up.
        if (!voicemailNumber.isNullOrEmpty()) activity?.let {
            CallLogUtils.placeCall(
                it,
                voicemailNumber,
                phoneAccountHandle
            )
        }
        else requireContext().let {
            val builder = MaterialAlertDialogBuilder(it, R.style.AlertDialogCustom)
            builder.setCancelable(false)
            ConfirmDialogInitializer(this, 0).invoke(builder)
            builder.create().show()
        }


}

    /**
     * Trimmed, so input made only of spaces counts as empty in dialEnteredOrTopResult and in the
     * text watcher.
     */
    fun getDialedText(): String {   return binding.dialedNumber.text.toString().trim() }
    /**
     * Gives the listener classes and dialEnteredOrTopResult direct access to the number field.
     */
    fun getDialedNumber(): DigitsEditText {
        return binding.dialedNumber
    }

}
