/*
 * Builds the dialer's settings screen from a preference XML, looks up each entry by key, fills
 * summaries from stored values and attaches click and change listeners. onCreatePreferences runs
 * initViews first, because later setup steps, updateSim and onResume read the three preferences it
 * caches, and then the setup groups. Most change listeners log an analytics event and return true
 * so the new value is saved. The call-bubble listener instead returns false and shows a permission
 * dialog, and the askedForOverlay flag carries that request to onResume, which turns the switch on
 * once overlay permission is granted. The SIM choice goes through a single-choice dialog whose
 * list puts ask always before the SIMs, and updateSim redraws the default-SIM summary after each
 * pick.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import accent.AccentColors
import accent.AccentPickerDialog
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import app.analytics.AppUtils
import app.playback.ConfirmDialog
import theme.ThemeChooserDialog
import app.utils.ActivityUtils
import prefs.CallPreferences
import app.utils.FileUtils
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.background.callbacks.FunctionClickListener
import java.io.File
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import language.LanguageHelper
import sim.ContactSimEntry
import calls.CallLogUtils
import app.analytics.Analytics
import app.data.NotesViewModel

class SettingsFragment : Hilt_SettingsFragment() {
    companion object {
        /**
         * Static entry points that forward to the private handlers of the given fragment, so code
         * holding only a fragment reference can call them.
         */
        fun onSwipeDialogDismissed(fragment: SettingsFragment, dialog: DialogInterface) = fragment.onSwipeDialogDismissed(dialog)
        fun onBubblePermissionRequested(fragment: SettingsFragment, preference: Preference?, newValue: Any?) = fragment.onBubblePermissionRequested(preference, newValue)
    }

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for NotesViewModel
     * gets the same instance.
     */
    private val model: NotesViewModel by activityViewModels()

    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var dhunUtil: DhunUtil

    @Inject
    lateinit var languageHelper: LanguageHelper

    /**
     * Set only by initViews; updateSim, the call-history setup and onResume read them, so reading
     * them earlier throws an uninitialized-property exception.
     */
    private lateinit var prefAutoRedial: Preference
    private lateinit var defaultSimPreference: Preference
    private lateinit var displayCallAs: Preference

    // 1. MAIN ENTRY POINT
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Every findPreference call below depends on keys defined in this resource.
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Initialize Views
        initViews()

        // Setup Logic & Listeners
        setupAppearanceSettings()
        setupBehaviorSettings()
        setupNavigationListeners()
        setupCallHistorySettings()
        setupSystemAndSubSettings()
    }

    /**
     * Each !! throws a NullPointerException if the key is absent from the XML, so a renamed key
     * fails when the screen is created rather than on first use.
     */
    private fun initViews() {
        prefAutoRedial = findPreference<Preference>("pref_auto_redial_setting")!!
        defaultSimPreference = findPreference<Preference>("default_sim")!!
        displayCallAs = findPreference<Preference>("pref_display_incoming_call_as")!!
    }

    private fun setupAppearanceSettings() {
        // Toggles
        val useBlackTheme: SwitchPreference = findPreference("use_black_theme")!!
        // isChecked is taken from CallPreferences each time the screen is built, and toggling
        // recreates the activity through onThemeChanged.
        useBlackTheme.apply {
            setDefaultValue(false)
            isChecked = CallPreferences.isBlackThemeEnabled(requireContext())
            setOnPreferenceChangeListener { preference, newValue -> onThemeChanged(preference, newValue) }
        }
        
        // Only seeded from CallPreferences; no change listener is attached, so toggling it logs
        // nothing.
        val fullScreenCalls: SwitchPreference = findPreference("full_screen_calls")!!
        fullScreenCalls.apply {
            setDefaultValue(false)
            isChecked = CallPreferences.isFullScreenCallsEnabled(requireContext())
        }

        // Accent name, opens the accent picker
        val appTheme = findPreference<Preference>(getString(R.string.appTheme))
        appTheme?.apply {
            // The summary is the name of the stored accent, looked up by its index in
            // AccentColors.nameResIds; it stays null when the fragment has no context.
            summary = this@SettingsFragment.context?.let { ctx ->
                val accent = settings.getAccentColor()
                ctx.getString(AccentColors.nameResIds[accent.index])
            }
            setOnPreferenceClickListener { openAccentPicker(it) }
        }

        // Theme name, opens the theme chooser
        val theme = findPreference<Preference>(getString(R.string.theme))
        theme?.apply {
            summary = dhunUtil.getSelectedThemeName()
            setOnPreferenceClickListener { openThemeChooser(it) }
        }
    }

    private fun setupBehaviorSettings() {
        // Call Alerts
        val flashAlerts: SwitchPreference = findPreference("flash_alerts")!!
        // Any value that is not a Boolean true counts as disabled, so a null newValue logs
        // FLASH_ALERTS_DISABLED; returning true lets the switch save its new state.
        flashAlerts.setOnPreferenceChangeListener { preference, newValue ->
            val isFlashEnabled = newValue is Boolean && newValue
            val event = when (isFlashEnabled) {
                true -> "FLASH_ALERTS_ENABLED"
                false -> "FLASH_ALERTS_DISABLED"
            }
            AppUtils.logEvent(AnalyticsEvent(event, 1))
            true
        }

        // Swipe to Call
        val swipeToCall: SwitchPreference = findPreference("swipe_to_call_text")!!
        // Besides logging, this shows an explanation dialog each time the switch changes, in
        // either direction.
        swipeToCall.setOnPreferenceChangeListener { preference, newValue ->
            onSwipeCallChanged(preference, newValue)
        }

        // Use Contact Image as Background
        val useContactImageBg: SwitchPreference = findPreference("use_contact_image_as_background")!!

        // Call Bubble with Permission
        val callBubble: SwitchPreference = findPreference("call_bubble")!!

        // Both listeners are attached only while the fragment has an activity; otherwise these two
        // switches save changes with no logging and no overlay-permission check.
        if (activity != null) {
            useContactImageBg.setOnPreferenceChangeListener { preference, newValue ->
                logContactAsBackgroundChange(preference, newValue)
            }
            callBubble.setOnPreferenceChangeListener { preference, newValue ->
                onBubblePermissionRequested(preference, newValue)
            }
        }

        // Callback Sim Check
        val callBackSimCheck: SwitchPreference = findPreference("callback_sim_check")!!
        // Seeded from CallPreferences with no listener, so the switch's own saved value is
        // overridden on every build.
        val hasCallBackSim = CallPreferences.isCallbackSimCheckEnabled(requireContext())
        callBackSimCheck.isChecked = hasCallBackSim

        // Background Blur
        val callScreenBlur: ListPreference = findPreference("call_screen_blur")!!
        // The logged event embeds the selected list value, so each blur option produces a distinct
        // event name.
        callScreenBlur.setOnPreferenceChangeListener { preference, newValue ->
            logBlurChange(preference, newValue)
        }

        // Language
        val appLanguage: Preference = findPreference("app_language")!!
        appLanguage.setOnPreferenceClickListener { showLanguagePicker(it) }

        // Operator
        val showOperator: SwitchPreference = findPreference("show_operator")!!
        showOperator.isChecked = CallPreferences.isShowOperatorEnabled(requireContext())
    }

    /**
     * Each tap opens a screen inside the app and returns true to mark the click handled; tabs uses
     * ?. so a missing tabs key is tolerated, unlike the other keys here.
     */
    private fun setupNavigationListeners() {
        findPreference<Preference>("app_icon")!!.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), AppIconActivity::class.java))
            true
        }

        findPreference<Preference>("backup")!!.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), GoogleDriveBackup::class.java))
            true
        }

        findPreference<Preference>("call_waiting_sound")!!.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), CallWaitingSoundActivity::class.java))
            true
        }

        findPreference<Preference>("manage_speed_dial")!!.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), ManageSpeedDialActivity::class.java))
            true
        }
        
        findPreference<Preference>("tabs")?.setOnPreferenceClickListener {
            openTabsActivity(it)
        }
    }

    private fun setupCallHistorySettings() {
        val flipToSilence: SwitchPreference = findPreference("flip_to_silence")!!
        // Logs FTS_ followed by the new value and lets the switch save it.
        flipToSilence.setOnPreferenceChangeListener { preference, newValue -> logFtsChange(preference, newValue) }

        // Sim Ringtones Visibility Logic
        val simsRingtones: Preference = findPreference("sim_ringtones")!!
        // Shown only when more than one SIM is reported, since per-SIM ringtones need a choice
        // between SIMs.
        simsRingtones.isVisible = CallLogUtils.hasMultipleSims(requireContext())
        
        simsRingtones.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), SIMRingtonesActivity::class.java))
            true
        }

        // Relies on initViews having cached displayCallAs; its summary is refreshed in onResume
        // rather than here.
        displayCallAs.setOnPreferenceClickListener { 
            startActivity(Intent(requireContext(), DisplayIncomingCallAsActivity::class.java))
            true 
        }

        findPreference<Preference>("contact_avatar")!!.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), ContactAvatarActivity::class.java))
            true
        }
    }

    private fun setupSystemAndSubSettings() {
        // Without an activity the whole block is skipped, leaving these entries without listeners;
        // the captured activity is later passed to the blocked-numbers and clear-cache handlers.
        val activity = activity ?: return
        // Fills the default-SIM summary and enabled state before the user opens the chooser.
        updateSim()

        findPreference<Preference>("sound_settings")!!.onPreferenceClickListener = app.billing.MultiCallbackAdapter(this)

        // The system screens below are reached by action strings through
        // ActivityUtils.launchAction rather than by explicit activity classes.
        findPreference<Preference>("sound_vibration")!!.setOnPreferenceClickListener {
            ActivityUtils.launchAction(this@SettingsFragment, Settings.ACTION_SOUND_SETTINGS)
            true
        }

        findPreference<Preference>("blockedContacts")!!.setOnPreferenceClickListener {
            openBlockedNumbers(activity, it)
        }

        // Always returns true; the saved account changes only inside the dialog's item callback.
        defaultSimPreference.setOnPreferenceClickListener {
            chooseSim()
            true
        }

        findPreference<Preference>("quickResponses")!!.setOnPreferenceClickListener {
            ActivityUtils.launchAction(this@SettingsFragment, TelecomManager.ACTION_SHOW_RESPOND_VIA_SMS_SETTINGS)
            true
        }

        findPreference<Preference>("callingAccounts")!!.setOnPreferenceClickListener {
            ActivityUtils.launchAction(this@SettingsFragment, TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS)
            true
        }

        findPreference<Preference>("accessbility")!!.setOnPreferenceClickListener {
            ActivityUtils.launchAction(this@SettingsFragment, TelecomManager.ACTION_SHOW_CALL_ACCESSIBILITY_SETTINGS)
            true
        }

        findPreference<Preference>("systemCallSetting")!!.setOnPreferenceClickListener {
            ActivityUtils.launchAction(this@SettingsFragment, TelecomManager.ACTION_SHOW_CALL_SETTINGS)
            true
        }

        findPreference<Preference>("clearCache")!!.setOnPreferenceClickListener {
            clearCacheAction(activity, it)
        }
    }

    /**
     * Builds the SIM chooser: row 0 is ask always and SIM n sits at row n + 1, and the row
     * matching the current default account is preselected.
     */
    private fun chooseSim() {
        val activity = activity ?: return
        val availableSIMs = CallLogUtils.getAvailableSims(activity)
        // The account returned for a null number is treated as the current default; an absent or
        // empty id leaves row 0 (ask always) preselected.
        val defaultAccount = CallLogUtils.getPhoneAccountPreferences(activity).getPhoneAccountForNumber(null)
        val defaultAccountId = defaultAccount?.id
        var currentlySelectedIndex = 0

        if (defaultAccountId != null && defaultAccountId.isNotEmpty()) {
            val selectedAccount = availableSIMs.firstOrNull { it.account.id == defaultAccountId }
            // Rows are shifted by one for ask always: with two SIMs and the default matching the
            // second, indexOf gives 1 and row 2 is checked; when no SIM matches, indexOf returns
            // -1 and the +1 falls back to row 0.
            currentlySelectedIndex = availableSIMs.indexOf(selectedAccount) + 1
        }

        // Labels line up with availableSIMs shifted by one, the same offset the item callback
        // undoes with which - 1.
        val simsName = ArrayList<String>()
        simsName.add(getString(R.string.ask_always))
        simsName.addAll(availableSIMs.map { it.label })

        val alertDialog = AlertDialogBuilder(activity, R.style.AlertDialogTheme)
        alertDialog.params.cancelable = false
        showSimChooserDialog(
            this, 
            simsName, 
            currentlySelectedIndex, 
            activity, 
            availableSIMs, 
            alertDialog
        )

        alertDialog.create().show()
    }

    /**
     * Fills the builder's title, single-choice list and cancel button; creating and showing the
     * dialog is left to the caller.
     */
    private fun showSimChooserDialog(
        fragment: SettingsFragment,
        simsName: ArrayList<String>,
        selectedPosition: Int,
        activity: FragmentActivity,
        availableSIMs: ArrayList<ContactSimEntry>,
        dialogBuilder: AlertDialogBuilder
    ) {
        // Overrides the false set in chooseSim, so the dialog that is shown can be cancelled.
        dialogBuilder.params.cancelable = true
        dialogBuilder.setTitle(fragment.getString(R.string.choose_sim))

        val arrayAdapter = ArrayList<String>(simsName.size)
        for (item in simsName) {
            arrayAdapter.add(item)
        }

        // Row 0 turns ask-every-time on and clears the remembered account; any other row turns it
        // off and remembers the SIM at which - 1, so picking row 1 stores the first available SIM.
        dialogBuilder.setSingleChoiceItems(arrayAdapter.toTypedArray(), selectedPosition) { dialog, which ->
            if (which == 0) {
                // Ask every time (Default value)
                val selectedAccountHandle = CallLogUtils.getPhoneAccountPreferences(activity)
                selectedAccountHandle.setAskEveryTime(true)
                selectedAccountHandle.rememberPhoneAccount(null, null)
            } else {
                val selectedSIM = availableSIMs[which - 1]
                if (selectedSIM != null) {
                    val accountHandle = CallLogUtils.getPhoneAccountPreferences(activity)
                    accountHandle.setAskEveryTime(false)
                    accountHandle.rememberPhoneAccount(null, selectedSIM.account)
                }
            }

            // Redraws the summary from the newly saved account, then closes the dialog, so one tap
            // both saves and dismisses.
            fragment.updateSim()
            dialog.dismiss()
        }

        val cancelTxt = fragment.getString(R.string.cancel)
        DialogHelper.addNegativeButton(AppCallbacks.createHandler(cancelTxt, "getString(...)", 0), dialogBuilder, cancelTxt)
    }

    /**
     * With several SIMs the summary shows the default SIM's label or ask always and the entry
     * stays tappable; with one SIM it shows that SIM's label and is disabled, since there is
     * nothing to choose.
     */
    private fun updateSim() {
        val activity = activity ?: return
        try {
            if (CallLogUtils.hasMultipleSims(activity)) {
                val defaultAccount = CallLogUtils.getPhoneAccountPreferences(activity).getPhoneAccountForNumber(null)
                val defaultAccountId = defaultAccount?.id
                if (defaultAccountId != null && defaultAccountId.isNotEmpty()) {
                    val selectedAccount = CallLogUtils.getAvailableSims(activity).firstOrNull {
                        it.account.id == defaultAccountId
                    }
                    // If the stored id matches none of the current SIMs, selectedAccount is null
                    // and the summary is cleared.
                    defaultSimPreference.summary = selectedAccount?.label
                } else {
                    defaultSimPreference.summary = getString(R.string.ask_always)
                }
                defaultSimPreference.isEnabled = true
            } else {
                // With an empty SIM list this index throws, and the catch below turns that into
                // the no-SIMs summary with the entry disabled.
                val singleSIM = CallLogUtils.getAvailableSims(activity)[0].label
                defaultSimPreference.summary = singleSIM
                defaultSimPreference.isEnabled = false
            }
        } catch (ex: Exception) {
            defaultSimPreference.summary = getString(R.string.no_sims_available)
            defaultSimPreference.isEnabled = false
        }
    }

    /**
     * Logs the new state, then shows a non-cancelable explanation dialog; it returns true
     * regardless, so the switch keeps its new value whichever dialog button is pressed.
     */
    private fun onSwipeCallChanged(preference: Preference?, newValue: Any?): Boolean {
        val analyticsEvent = when (newValue is Boolean && newValue) {
            true -> "SWIPE_CALL_ENABLED"
            false -> "SWIPE_CALL_DISABLED"
        }

        AppUtils.logEvent(AnalyticsEvent(analyticsEvent, 1))

        val context: Context = requireContext()
        val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
        builder.params.cancelable = false
        buildSwipeConfirmDialog(builder)
        builder.create().show()

        return true
    }

    /**
     * Sets the title and message, wires OK to onSwipeDialogDismissed and adds a negative button
     * using the dismiss text.
     */
    private fun buildSwipeConfirmDialog(builder: AlertDialogBuilder) {
        builder.setTitle(getString(R.string.swipe_text_call_modern))
        
        val dialog = builder.params
        dialog.message = getString(R.string.swipe_text_call_modern_text)

        val confirmText = getString(R.string.ok)
        builder.setPositiveButton(confirmText, FunctionClickListener { onSwipeDialogDismissed(it) })

        val cancelText = getString(R.string.swipe_text_call_modern_dismiss)
        DialogHelper.addNegativeButton(AppCallbacks.createHandler(cancelText, "getString(...)", 0), builder, cancelText)
    }

    /**
     * Does nothing once the fragment has no activity; otherwise passes the activity to
     * ActivityUtils.launchScreen with the fixed arguments shown.
     */
    private fun onSwipeDialogDismissed(dialog: DialogInterface) {
        activity?.let { ActivityUtils.launchScreen(it, null, 3) }
    }

    /**
     * Set just before the user is sent to the overlay-permission screen; onResume reads and clears
     * it, so the permission check runs once per request.
     */
    private var askedForOverlay = false

    /**
     * Recreates the host activity so the new theme applies, then broadcasts CONFIGURATION_UPDATED
     * with CU_TYPE set to CU_THEME through the local broadcast manager from AppUtils; returning
     * true lets the switch save the new value.
     */
    fun onThemeChanged(preference: Preference?, newValue: Any?): Boolean {
        requireActivity().recreate()

        // The broadcast is skipped when the fragment no longer has a context, while the recreate
        // above still runs.
        val ctx = context
        if (ctx != null) {
            val instance = AppUtils.localBroadcastManager(ctx)
            val intent = Intent("CONFIGURATION_UPDATED")
            intent.putExtra("CU_TYPE", "CU_THEME")
            instance.sendBroadcast(intent)
        }

        return true
    }

    private fun logBlurChange(preference: Preference?, newValue: Any?): Boolean {
        // Embeds the raw list value, so each blur option yields its own event name.
        val eventName = "BLUR_CHANGED_$newValue"
        Analytics.logEvent(eventName, 1)
        return true
    }

    fun showLanguagePicker(preference: Preference?): Boolean {
        val supportedLanguages = languageHelper.getSupportedLocales()
        
        // -1 leaves no row preselected when the current language is absent from the supported
        // list; the loop compares language codes only, so when two locales share a code the first
        // one is checked.
        var checkedItem = -1
        for (i in supportedLanguages.indices) {
            if (supportedLanguages[i].language == languageHelper.getCurrentLocale().language) {
                checkedItem = i
                break
            }
        }

        AppUtils.log("Current Locale -> " + Locale.getDefault().language)

        val context = requireContext()
        val alertDialogBuilder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
        alertDialogBuilder.params.cancelable = false
        // The second assignment is the one that holds, so this dialog can be cancelled.
        alertDialogBuilder.params.cancelable = true
        alertDialogBuilder.setTitle(getString(R.string.select_language))

        // Each locale's name is rendered in that locale's own language, so every row is readable
        // whatever the current app language is.
        val simsNames = ArrayList<String>(supportedLanguages.size)
        for (item in supportedLanguages) {
            simsNames.add(item.getDisplayLanguage(item))
        }

        // The row index maps straight to supportedLanguages; picking a row dismisses the dialog,
        // stores that locale through languageHelper and recreates the activity so the new language
        // loads.
        alertDialogBuilder.setSingleChoiceItems(simsNames.toTypedArray(), checkedItem) { dialog, which ->
            dialog.dismiss()
            languageHelper.setLocale(supportedLanguages[which], false)
            requireActivity().recreate()
        }

        val cancelText = getString(R.string.cancel)
        DialogHelper.addNegativeButton(AppCallbacks.createHandler(cancelText, "getString(...)", 0), alertDialogBuilder, cancelText)

        alertDialogBuilder.create().show()
        return true
    }

    private fun logContactAsBackgroundChange(preference: Preference?, newValue: Any?): Boolean {
        // With a Boolean switch value this logs CONTACT_AS_BG_true or CONTACT_AS_BG_false and
        // always lets the switch save.
        val eventName = "CONTACT_AS_BG_$newValue"
        Analytics.logEvent(eventName, 1)
        return true
    }

    /**
     * Turning the bubble off, or turning it on when overlay permission is already granted, returns
     * true so the switch saves immediately.
     */
    private fun onBubblePermissionRequested(preference: Preference?, newValue: Any?): Boolean {
        val context = requireActivity()
        if (newValue == false || Settings.canDrawOverlays(context)) {
            return true
        }

        // Otherwise a confirm dialog explains the permission, and its positive button leads to the
        // system overlay settings.
        val dialog = ConfirmDialog()
        dialog.title = getString(R.string.call_bubble_permission)
        dialog.message = getString(R.string.call_bubble_permission_summary)
        val confirmText = getString(R.string.settings)
        dialog.setConfirmText(confirmText)
        val cancelText = getString(R.string.cancel)
        dialog.negativeText = cancelText
        dialog.iconRes = R.drawable.ic_drawover
        dialog.dialogTag = "CallBubblePermission"
        dialog.showIcon = true
        dialog.listener = object : ConfirmDialog.DialogListener {
            override fun onPositiveClicked() {
                // The flag is set before leaving so that onResume, on return from the system
                // screen, checks the permission and updates the switch.
                askedForOverlay = true
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            }

            override fun onNegativeClickedClicked() {
                dialog.dismiss()
            }
        }
        
        dialog.show(childFragmentManager, "bubble_permission")
        
        // Returning false keeps the switch off for now; only onResume turns it on, and only after
        // permission is confirmed.
        return false
    }

    private fun logFtsChange(preference: Preference?, newValue: Any?): Boolean {
        // Embeds the new switch value in the event name, giving separate events for enabling and
        // disabling.
        val eventName = "FTS_$newValue"
        Analytics.logEvent(eventName, 1)
        return true
    }

    /**
     * Shows the accent picker as a child dialog under a fixed tag and reports the click as
     * handled.
     */
    private fun openAccentPicker(preference: Preference?): Boolean {
        val picker = AccentPickerDialog()
        picker.show(childFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
        return true
    }

    private fun openThemeChooser(preference: Preference?): Boolean {
        val chooser = ThemeChooserDialog()
        chooser.show(childFragmentManager, "theme_chooser")
        return true
    }

    /**
     * Opens the platform's blocked-numbers management screen through the TelecomManager intent.
     */
    private fun openBlockedNumbers(activity: FragmentActivity, preference: Preference?): Boolean {
        val telecomManager = CallLogUtils.getTelecomManager(requireContext())
        startActivity(telecomManager?.createManageBlockedNumbersIntent(), null)
        return true
    }

    private fun clearCacheAction(activity: FragmentActivity, preference: Preference?): Boolean {
        // Logs the event, deletes whatever is at FileUtils.getCachePath and then shows a fixed
        // confirmation toast.
        AppUtils.logEvent(AnalyticsEvent("CACHE_CLEARED", 1))
        val cache = File(FileUtils.getCachePath())
        FileUtils.deleteFile(cache)
        AppUtils.showToast(activity, "Cache cleared!")
        return true
    }

    private fun openTabsActivity(preference: Preference?): Boolean {
        startActivity(Intent(requireContext(), TabsActivity::class.java))
        return true
    }

    /**
     * Runs on every return from the screens opened here, so it handles the overlay-permission
     * result and refreshes summaries that other screens can change.
     */
    override fun onResume() {
        super.onResume()
        if (askedForOverlay) {
            askedForOverlay = false
            val context = requireActivity()
            // When granted, the switch is set on directly, which does not call its change
            // listener, so no second permission dialog appears; the try stops a failing success
            // toast from aborting the rest of onResume.
            if (Settings.canDrawOverlays(context)) {
                val callBubble = findPreference<SwitchPreference>("call_bubble")
                callBubble?.isChecked = true
                try {
                    val successMsg = getString(R.string.call_bubble_permission_success)
                    ActivityUtils.showToast(this, successMsg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // When not granted, the switch stays off, as left by the false returned earlier,
                // and a failure toast is shown.
                val failMsg = getString(R.string.call_bubble_permission_fail)
                ActivityUtils.showToast(this, failMsg)
            }
        }

        val autoRedialPref = prefAutoRedial
        // When auto-redial is on, the stored delay is formatted and inserted into the enabled
        // summary string; when it is off, the disabled summary is used.
        autoRedialPref.summary =
            if (CallPreferences.isAutoRedialEnabled(requireContext())) {
                val delay = CallPreferences.getAutoRedialDelay(requireContext())
                val delaySeconds = CallPreferences.formatAutoRedialDelay(requireContext(), delay)
                getString(R.string.pref_autoredial_enable_summary, delaySeconds)
            } else {
                getString(R.string.pref_autoredial_disabled_summary)
            }

        // Read again on each resume, so a value changed while another screen was open appears when
        // the user comes back.
        displayCallAs.summary = settings.getDisplayCallAsName()
    }
}
