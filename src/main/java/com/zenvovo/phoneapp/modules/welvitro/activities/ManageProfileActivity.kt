/*
 * Observes every stored profile through ProfileRepository and hands each list to
 * ProfileListObserver. It also shows the first active profile with a per-second countdown to its
 * end. The options sheet actions and deletes act on selectedProfile, which must be set before they
 * run. Activation, deletion and shortcut activation run on the IO dispatcher in lifecycleScope.
 * Missing Do Not Disturb access and the write-settings permission are rebuilt as issues on create
 * and on every resume, and only the first issue is shown.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import alerts.AlertDialogBuilder
import app.callbacks4.DriveDeleteCallback
import app.dialer.listeners.ActionClickListener
import app.dialer.listeners.NavigationClickListener
import app.dialog.ActionLambda
import app.dialog.AlertDialogInvoker
import app.dialog.ConfirmActionHandler
import app.dialog.FunctionClickListener
import app.dialog.MenuClickListener
import app.dialog.OptionClickListener
import app.dialog.ProfileListObserver
import app.dialog.ToolbarActionListener
import app.inject.BaseActivity
import app.profiles.CallProfileBuilder
import app.profiles.ProfileActivator
import app.profiles.adapters.ProfileAdapter
import app.profiles.storage.ProfileRepository
import app.ui.binding.ManageProfileBinding
import app.ui.profile.ProfileOptionsSheet
import app.utils.ActivityUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import issues.IssueItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The scheduled sound profiles: the list (tap for the options sheet, switch to turn a profile on
 * or off), the active profile with the time it has left, the calls profiles acted on, and the add
 * button. Profiles need Do Not Disturb access and the system-settings permission, shown as issues.
 */
class ManageProfileActivity : BaseActivity(), ProfileOptionsSheet.ProfileActionListener {

    lateinit var binding: ManageProfileBinding
    lateinit var profileLayoutManager: LinearLayoutManager
    /**
     * Null until assigned; setEditMode and toggle reach it through safe calls, so until then they
     * skip the adapter or find no active profile.
     */
    var profileAdapter: ProfileAdapter? = null

    /** The profile whose options sheet was opened last; the delete and edit actions act on it. */
    var selectedProfile: CallProfileBuilder? = null

    /** Set once the intro tour has been shown in this screen. */
    var introShown = false
    /**
     * Written only through setEditMode, which keeps the adapter's edit mode in step.
     */
    var editMode = false
        private set

    /**
     * Rebuilt by refreshIssues. Its order is the priority shown, and only the first entry is
     * displayed.
     */
    val issues = mutableListOf<IssueItem>()
    private val repository = ProfileRepository()
    /**
     * The running countdown for the active profile. It is cancelled before a new one starts and in
     * onDestroy, so no tick writes to a destroyed screen.
     */
    private var countdown: CountDownTimer? = null

    /**
     * Registered as a field so it exists before the activity starts. A grant opens the add screen,
     * and a refusal shows the explanation dialog.
     */
    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            startActivity(Intent(this, AddProfileActivity::class.java))
        } else {
            showPermissionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ManageProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this, 1))

        profileLayoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = profileLayoutManager
        binding.addButton.setOnClickListener(ActionClickListener(this, 1))
        binding.managedCalls.setOnClickListener(MenuClickListener(this, 0))
        binding.issueAction.setOnClickListener(OptionClickListener(this, 0))

        // Each emission rebuilds the list and restarts the countdown for the first active profile,
        // or clears it when none is active.
        repository.observeAll(this).observe(this) { profiles ->
            ProfileListObserver(this).onChanged(ArrayList(profiles))
            showActiveProfile(profiles.firstOrNull { it.active })
        }
        refreshIssues()
    }

    override fun onResume() {
        super.onResume()
        // Permissions may have been granted in the system settings meanwhile.
        refreshIssues()
    }

    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit_profiles)
        menu.add(Menu.NONE, MENU_DELETE_ALL, Menu.NONE, R.string.delete_all_profiles)
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.manage_call_help_title)
        return true
    }

    /**
     * Each handled item returns true; unknown ids go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        MENU_EDIT -> {
            setEditMode(!editMode)
            true
        }
        MENU_DELETE_ALL -> {
            confirmDeleteAll()
            true
        }
        MENU_HELP -> {
            startActivity(Intent(this, ManageCallHelpActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** Shows or hides the delete buttons of the rows. */
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        profileAdapter?.editMode = enabled
    }

    /** The active profile's name and the time it has left, counted down each second. */
    private fun showActiveProfile(profile: CallProfileBuilder?) {
        // Each new list restarts the countdown, so the earlier one is stopped first.
        countdown?.cancel()
        countdown = null
        val end = profile?.endTime
        // A profile without an end is shown as no active profile, even when it is active.
        if (profile == null || end == null) {
            binding.activeLabel.setText(R.string.no_active_profile)
            binding.countdown.text = ""
            return
        }
        binding.activeLabel.text = getString(R.string.active_profile_label, profile.name)
        // Milliseconds left. An end already passed shows the name with an empty countdown.
        val left = end - System.currentTimeMillis()
        if (left <= 0) {
            binding.countdown.text = ""
            return
        }
        // Ticks every 1000 ms; for example 3,725,000 ms left shows 1:02:05.
        countdown = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.countdown.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                binding.countdown.text = ""
            }
        }.start()
    }

    /** Rebuilds the issue card: Do Not Disturb access first, then the system-settings permission. */
    fun refreshIssues() {
        // Cleared first, so the repeated calls from onResume don't add duplicates.
        issues.clear()
        if (!ActivityUtils.hasAccess(this)) {
            issues.add(
                IssueItem(
                    "RINGER_SYSTEM", R.string.issue_ringer_volume, R.string.issue_ringer_volume_summary,
                    R.drawable.ic_baseline_policy_24, R.string.issue_btn_sys_access
                )
            )
        }
        if (!Settings.System.canWrite(this)) {
            issues.add(
                IssueItem(
                    "WRITE_SETTINGS", R.string.issue_apply_system_settings,
                    R.string.issue_apply_system_settings_summary, R.drawable.ic_baseline_settings_24,
                    R.string.issue_btn_overlay_access
                )
            )
        }
        // Only the first issue is shown, so Do Not Disturb access is asked for before the
        // write-settings permission.
        val issue = issues.firstOrNull()
        binding.issuesLayout.visibility = if (issue == null) View.GONE else View.VISIBLE
        if (issue != null) {
            binding.issueTitle.setText(issue.titleRes)
            binding.issueMessage.setText(issue.messageRes)
            binding.issueIcon.setImageResource(issue.iconRes)
            binding.issueAction.setText(issue.actionRes)
        }
    }

    /** True when the app may read contacts, which the reject-unknown-callers option needs. */
    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    fun requestPermission() {
        // After an earlier refusal the explanation dialog replaces the system prompt.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            showPermissionDialog()
        } else {
            contactsPermission.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    /** Opens the Do Not Disturb access page, which a profile needs to change how calls ring. */
    fun requestAccess() {
        // Devices without that settings page fall back to the app's own settings page.
        try {
            startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
        } catch (e: Exception) {
            ActivityUtils.openAppSettings(this)
        }
    }

    private fun showPermissionDialog() {
        AlertDialogBuilder(this).also(ActionLambda(this, 0)).show()
    }

    /** The profile's name as the dialogs quote it. */
    fun formatProfile(name: String?): String = "\u201C${name.orEmpty()}\u201D"

    /**
     * With no profile selected, the action is ignored.
     */
    override fun onAction(action: ProfileOptionsSheet.ProfileAction) {
        val profile = selectedProfile ?: return
        when (action) {
            is ProfileOptionsSheet.ProfileAction.ActivateAction -> toggle(profile)
            is ProfileOptionsSheet.ProfileAction.EditAction ->
                startActivity(Intent(this, EditProfileActivity::class.java).putExtra("profile", profile))
            is ProfileOptionsSheet.ProfileAction.ShareAction -> share(profile)
            is ProfileOptionsSheet.ProfileAction.RemoveAction -> createShortcut(profile)
        }
    }

    /** Turns [profile] on (another active one is switched off) or off, then shows the ad. */
    private fun toggle(profile: CallProfileBuilder) {
        // Read from the adapter's current list; with no adapter no profile counts as active.
        val active = profileAdapter?.profiles?.firstOrNull { it.active }
        if (active != null && active.id != profile.id && active.timeType == CallProfileBuilder.TIME_REPEATING) {
            // A repeating profile in its window is asked about first: OK switches to [profile].
            AlertDialogBuilder(this).also(AlertDialogInvoker(this, active, profile, 0)).show()
            return
        }
        // Activation runs on IO, and the ad is requested right away without waiting for it.
        lifecycleScope.launch(Dispatchers.IO) { ProfileActivator().activate(profile.id, this@ManageProfileActivity) }
        showFullScreenAd("FS_AD_AFTER_CALL")
    }

    private fun share(profile: CallProfileBuilder) {
        val text = getString(R.string.share_profile_text, profile.name)
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    /** Pins a launcher shortcut that switches [profile] on. */
    private fun createShortcut(profile: CallProfileBuilder) {
        // Below API 26 this returns without pinning anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The shortcut reopens this screen with a custom action and the profile id as a Long,
        // which handleShortcut reads back. The shortcut id is built from the profile id, so one
        // profile always gives the same id.
        val intent = Intent(this, ManageProfileActivity::class.java)
            .setAction(ACTION_ACTIVATE_SHORTCUT)
            .putExtra("profile_id", profile.id.toLong())
        val shortcut = ShortcutInfoCompat.Builder(this, "profile_${profile.id}")
            .setShortLabel(profile.name ?: getString(R.string.manage_profiles_title))
            .setIcon(IconCompat.createWithResource(this, R.drawable.app_icon_option_1))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)
    }

    /**
     * Handled here and again from onStart; handleShortcut clears the action the first time, so one
     * intent activates its profile once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleShortcut(intent)
    }

    override fun onStart() {
        super.onStart()
        handleShortcut(intent)
    }

    private fun handleShortcut(intent: Intent?) {
        if (intent?.action != ACTION_ACTIVATE_SHORTCUT) return
        // The id goes in as a Long and comes back as an Int. An absent extra gives 0, which
        // activates nothing.
        val id = intent.getLongExtra("profile_id", 0L).toInt()
        // Clearing the action marks the intent as handled, so later onStart calls on this instance
        // don't activate again.
        intent.action = null
        if (id != 0) lifecycleScope.launch(Dispatchers.IO) { repositoryActivate(id) }
    }

    private suspend fun repositoryActivate(id: Int) {
        repository.activate(this, id)
    }

    /** Asks before deleting [profile]; DeleteProfileListener deletes it. */
    fun confirmDelete(profile: CallProfileBuilder) {
        // Stored so that ProfileActionJob, which reads selectedProfile, deletes this profile.
        selectedProfile = profile
        AlertDialogBuilder(this).also { DriveDeleteCallback(1, this, profile).invoke(it) }.show()
    }

    private fun confirmDeleteAll() {
        // Only the positive button acts, through ConfirmActionHandler; cancel just closes the
        // dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete_all_profiles)
            .setMessage(R.string.delete_all_profiles_msg)
            .setPositiveButton(R.string.msg_delete_button, FunctionClickListener(ConfirmActionHandler(this, 0)))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Deletes the selected profile (its alarms go with it), then leaves edit mode. */
    class ProfileActionJob(
        private val activity: ManageProfileActivity,
        private val continuation: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Does nothing with no selection. Clearing the selection after the delete makes a
            // second run a no-op.
            val profile = activity.selectedProfile ?: return
            activity.repository.delete(activity, profile)
            activity.selectedProfile = null
            // Edit mode changes the adapter, so it is left on the main thread.
            withContext(Dispatchers.Main) { activity.setEditMode(false) }
        }
    }

    /** Deletes every profile and switches off the active one. */
    class ProfileCleanupJob(
        private val activity: ManageProfileActivity,
        private val continuation: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The delete runs on the caller's dispatcher; only the edit-mode reset moves to the
            // main thread.
            activity.repository.deleteAll(activity)
            withContext(Dispatchers.Main) { activity.setEditMode(false) }
        }
    }

    companion object {
        /**
         * The same action is set on the shortcut's intent and checked by handleShortcut.
         */
        const val ACTION_ACTIVATE_SHORTCUT = "com.zenvovo.phoneapp.ACTIVATE_PROFILE"
        /**
         * These ids are local to this screen's options menu.
         */
        private const val MENU_EDIT = 1
        private const val MENU_DELETE_ALL = 2
        private const val MENU_HELP = 3
    }
}
