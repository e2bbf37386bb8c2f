package com.zenvovo.phoneapp.modules.dialer.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.handlers.ViewClickDispatcher
import models.TabItem
import android.view.Menu
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.contacts.ContactsHelper
import app.backup.BillingManager
import app.handlers.AlertDialogConfigurer
import app.handlers.DialerUpdateHandler
import app.handlers.PurchaseResultHandler
import app.handlers.applyTabChoices
import app.handlers.setUpDrawer
import app.handlers.setUpProCard
import app.handlers.showTabsBackground
import app.update.UpdateCardBinding
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import app.contacts.MultiActionHandler
import app.inject.BaseActivity
import app.ui.binding.ActivityDialerV2Binding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.jvm.internal.Ref

/**
 * The home screen: the launcher opens it, and it hosts the dialer, contacts, recent-logs and history
 * destinations (xml/home_graph.xml; this aapt knows no res/navigation) behind its bottom navigation. The click dispatchers
 * navigate between them through [navController]; the drawer holds the app's other entries.
 */
class DialerActivityv2 : BaseActivity() {

    lateinit var binding: ActivityDialerV2Binding

    lateinit var bottomNavigation: BottomNavigationView

    /** Set when the app's settings page was opened for the notification permission. */
    var pendingNotificationRefresh = false

    /** Set when the default-dialer role was asked for; the screen refreshes on return. */
    var pendingSettingsRefresh = false

    val contactsHelper: ContactsHelper by lazy { ContactsHelper(this, Gson(), preferences()) }

    /** The app's preferences, as the menus and dialogs of this screen read them. */
    val appPreferences: JoltPreference
        get() = preferences()

    fun getPreference(): JoltPreference = preferences()

    /** Play's in-app update service, made when first asked for. */
    val appUpdateManager: Lazy<AppUpdateManager> = lazy { AppUpdateManagerFactory.create(this) }

    /** Where Play's update flow reports back; a cancelled update is only logged. */
    val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != RESULT_OK) android.util.Log.i("DialerActivityv2", "update not done: ${result.resultCode}")
        }

    /** The drawer's "update available" card. */
    var updateCardBinding: UpdateCardBinding? = null

    /**
     * Asks Play whether an update is offered: the drawer's card and the header's dot show it
     * ([DialerUpdateHandler] 1); an update already under way is resumed ([DialerUpdateHandler] 0).
     */
    fun checkForUpdate() {
        try {
            appUpdateManager.value.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (isFinishing || isDestroyed) return@addOnSuccessListener
                    DialerUpdateHandler(this, 0).invoke(info)
                    DialerUpdateHandler(this, 1).invoke(info)
                }
                .addOnFailureListener { android.util.Log.i("DialerActivityv2", "no update info: ${it.message}") }
        } catch (e: Exception) {
            android.util.Log.i("DialerActivityv2", "no update service", e)
        } catch (e: LinkageError) {
            android.util.Log.i("DialerActivityv2", "no update service", e)
        }
    }

    /**
     * Play Integrity's check, once a launch: prepares Play's standard token provider for the cloud
     * project that the setting play_integrity_cloud_project_number names, and hands it to
     * [MultiActionHandler] 1, which asks for a token and has the app's server read it
     * (AppIntegrityCoroutine). A failure is only logged, so the check never blocks the app.
     */
    fun prepareIntegrityCheck() {
        try {
            val request = StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(getString(R.string.play_integrity_cloud_project_number).toLong())
                .build()
            IntegrityManagerFactory.createStandard(this).prepareIntegrityToken(request)
                .addOnSuccessListener { MultiActionHandler(this, 1).invoke(it) }
                .addOnFailureListener { android.util.Log.i("DialerActivityv2", "no integrity check: ${it.message}") }
        } catch (e: Exception) {
            android.util.Log.i("DialerActivityv2", "no integrity service", e)
        }
    }

    /** The device's ad consent state. */
    val consentInformation: ConsentInformation by lazy { UserMessagingPlatform.getConsentInformation(this) }

    /** The consent form, once loaded. */
    lateinit var consentForm: ConsentForm

    private val navHost: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    @get:JvmName("navController")
    val navController: NavController
        get() = navHost.navController

    fun getNavController(): NavController = navController

    /** The id of the destination shown now, or null before the graph is set. */
    val currentDestinationId: Int?
        get() = navController.currentDestination?.id

    /**
     * Injects through the application's component once the application holds one; until then the
     * base class builds the preferences and the ad manager on demand.
     */
    override fun injectIfNeeded() {
        if (application is GeneratedComponentManager<*>) super.injectIfNeeded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialerV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.header.toolbar)
        bottomNavigation = binding.bottomNavigation
        findViewById<android.view.View>(R.id.homeMenu).setOnClickListener(ViewClickDispatcher(this, 0))
        updateCardBinding = UpdateCardBinding.inflateInto(layoutInflater, binding.homeDrawer)
        setUpDrawer()
        setUpNavigation()
        applyTabChoices(savedInstanceState == null)
        setUpProCard()
        checkForUpdate()
        if (intent?.action == Intent.ACTION_MAIN && !preferences().inner.getBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, false)) {
            // Opened from the launcher on a fresh install: the first-run flow comes first, and opens this screen again when done.
            startActivity(Intent(this, FirstLaunchActivity::class.java))
            finish()
        } else {
            // The purchase check; its result goes on with the start-up checks (the permissions).
            BillingManager(this, PurchaseResultHandler(this)).startConnection()
            if (savedInstanceState == null) prepareIntegrityCheck()
        }
    }

    /** A refused permission brings the permission dialog: ask again, or the app's settings when refused for good. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST) return
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        // The keypad was built before the calling accounts could be read: it is built again with their call buttons.
        if (Manifest.permission.READ_PHONE_STATE in permissions && Manifest.permission.READ_PHONE_STATE !in denied && currentDestinationId == R.id.dialerFragment) {
            navHost.childFragmentManager.run { primaryNavigationFragment?.let { beginTransaction().detach(it).commitNow(); beginTransaction().attach(it).commitNow() } }
        }
        if (denied.isEmpty() || isFinishing) return
        showPermissionDialog(denied.none { shouldShowRequestPermissionRationale(it) })
    }

    fun showPermissionDialog(openSettings: Boolean) {
        // The texts of the app's other permission dialog (PermissionsListener).
        val content = Ref.ObjectRef<CharSequence>().apply {
            element = getString(if (openSettings) R.string.permission_pbd_text else R.string.mpw_message)
        }
        val positive = Ref.ObjectRef<String>().apply {
            element = getString(if (openSettings) R.string.permission_pbd_button else R.string.mpw_positive_button)
        }
        val builder = MaterialAlertDialogBuilder(this)
        AlertDialogConfigurer(getString(R.string.mpw_title), content, positive, this, openSettings).invoke(builder)
        builder.show()
    }

    /** The tabs chosen on the tabs page ("CU_TABS") are shown by drawing the screen again too. */
    override val recreateOn: Set<String>
        get() = super.recreateOn + "CU_TABS"

    override fun onResume() {
        super.onResume()
        showTabsBackground()
        if (pendingSettingsRefresh || pendingNotificationRefresh) {
            pendingSettingsRefresh = false
            pendingNotificationRefresh = false
            requestMissingPermissions()
        }
    }

    /**
     * Sets the home graph on the host, with the destinations whose screens are in the app, and lets
     * the bottom navigation drive it: a tab navigates to its destination (keeping one copy of each
     * tab on the back stack) and the shown destination checks its tab.
     */
    private fun setUpNavigation() {
        val controller = navController
        val graph = controller.navInflater.inflate(R.xml.home_graph)
        val missing = graph.filter { destination ->
            destination is FragmentNavigator.Destination && !classExists(destination.className)
        }
        missing.forEach { graph.remove(it) }
        if (graph.findNode(graph.startDestinationId) == null) {
            graph.firstOrNull()?.let { graph.setStartDestination(it.id) }
        }
        if (graph.findNode(graph.startDestinationId) != null) controller.graph = graph
        addChosenTabs(graph)

        bottomNavigation.setOnItemSelectedListener { item ->
            openTab(item.itemId)
        }
        // The shown tab's item, tapped from a page opened over that tab (groups), goes back to the tab.
        bottomNavigation.setOnItemReselectedListener { item ->
            if (!controller.popBackStack(item.itemId, false)) openTab(item.itemId)
        }
        controller.addOnDestinationChangedListener { _, destination, _ ->
            val item = bottomNavigation.menu.findItem(destination.id)
            if (item != null && !item.isChecked) item.isChecked = true
        }
    }

    /**
     * Puts the tabs chosen on the personalisation page (TabsActivity) after the keypad, in the order
     * saved there, where the graph has a destination for them; a tab switched off there leaves the
     * bar. A tab the bar's menu already holds keeps its title and icon.
     */
    private fun addChosenTabs(graph: NavGraph) {
        val menu = bottomNavigation.menu
        for (tab in preferences().loadTabs()) {
            val id = TabItem.menuItemId(tab.id)
            val listed = menu.findItem(id)
            menu.removeItem(id)
            if (tab.shown && graph.findNode(id) != null && menu.size() < bottomNavigation.maxItemCount) {
                val item = menu.add(Menu.NONE, id, Menu.NONE, listed?.title ?: getString(tab.titleRes()))
                if (listed != null) item.icon = listed.icon else item.setIcon(tab.iconRes())
            }
        }
    }

    private fun classExists(name: String): Boolean =
        try {
            Class.forName(name, false, classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: LinkageError) {
            false
        }

    /** Shows the tab of destination [id]; false when the graph has no such destination. */
    fun openTab(id: Int): Boolean {
        val controller = navController
        val graph: NavGraph = controller.currentDestination?.parent ?: return false
        if (graph.findNode(id) == null) return false
        if (controller.currentDestination?.id == id) return true
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(graph.startDestinationId, inclusive = false, saveState = true)
            .build()
        return try {
            controller.navigate(id, null, options)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /** Goes back one destination, or leaves the screen from the first one. */
    fun navigateBack() {
        if (navController.previousBackStackEntry == null || !navController.popBackStack()) finish()
    }

    /**
     * Ends a search: hides the keyboard and goes back from the search destination to the tab that
     * opened it.
     */
    fun clearSearch() {
        val focus = currentFocus
        if (focus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focus.windowToken, 0)
            focus.clearFocus()
        }
        val current = navController.currentDestination?.id ?: return
        if (bottomNavigation.menu.findItem(current) == null) navController.popBackStack()
    }

    fun openDrawer() = binding.drawerLayout.openDrawer(Gravity.START)

    fun closeDrawer() = binding.drawerLayout.closeDrawer(Gravity.START)

    fun showLoading() {
        binding.homeLoading.visibility = android.view.View.VISIBLE
    }

    fun hideLoading() {
        binding.homeLoading.visibility = android.view.View.GONE
    }

    /** The runtime permissions a phone app needs that are not granted yet. */
    fun missingPermissions(): List<String> {
        val wanted = mutableListOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wanted += Manifest.permission.POST_NOTIFICATIONS
        }
        return wanted.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    /** Asks for the permissions that are still missing; does nothing when all are granted. */
    fun requestMissingPermissions() {
        val missing = missingPermissions()
        if (missing.isNotEmpty()) requestPermissions(missing.toTypedArray(), PERMISSIONS_REQUEST)
    }

    /** The checks run when the screen is ready or a purchase was confirmed: the permissions. */
    fun runStartupChecks() {
        requestMissingPermissions()
    }

    companion object {
        const val PERMISSIONS_REQUEST = 1001

        /** Read by listeners whose failure needs no handling. */
        @JvmField
        var placeholderCode: Int = 0

        /** Starts Play's immediate update of the app with [info] (from the update card, message or changelog). */
        @JvmStatic
        fun startAppUpdate(info: AppUpdateInfo?, activity: DialerActivityv2) {
            info ?: return
            try {
                activity.appUpdateManager.value.startUpdateFlowForResult(
                    info, activity.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Shows the dialer tab of [activity]; [clearBackStack] first returns to the start. */
        @JvmStatic
        fun openDialerTab(activity: DialerActivityv2, clearBackStack: Boolean) {
            if (clearBackStack) {
                val controller = activity.navController
                controller.graph.let { controller.popBackStack(it.startDestinationId, false) }
            }
            activity.openTab(R.id.dialerFragment)
        }
    }
}
