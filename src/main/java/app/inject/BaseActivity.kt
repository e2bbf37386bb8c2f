package app.inject

import accent.AccentColors
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import app.backup.AdManager
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.appFonts
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import prefs.CallPreferences

/**
 * The base of the app's screens. HiltActivity injects [injectedPreferences] and [adManager] through
 * [ActivityInjector] when the context becomes available; the screens whose own base adds more
 * injected fields override [inject].
 */
abstract class BaseActivity : HiltActivity() {

    /** Set by a change of [recreateOn] ("CONFIGURATION_UPDATED", CU_TYPE): the screen is drawn again when it shows next. */
    private var redrawPending = false

    private val configurationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("CU_TYPE") in recreateOn) redrawPending = true
        }
    }

    /** The changes this screen is drawn again for: the accent colour and the theme. */
    open val recreateOn: Set<String>
        get() = setOf("CU_ACCENT", "CU_THEME")

    /**
     * Lays the stored accent colour (AccentColors) over the screen's theme, and the pure black
     * background when the dark theme shows with "use_black_theme" on; listens for changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        theme.applyStyle(AccentColors.themeOverlays[AccentColors.current(this).index], true)
        if (CallPreferences.useBlackTheme(this) &&
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ) {
            theme.applyStyle(R.style.BlackThemeOverlay, true)
        }
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(configurationReceiver, IntentFilter(AccentColors.ACTION_CONFIGURATION_UPDATED))
    }

    /** Lays the chosen app font ("APP_FONT", AppFont.overlay) over the screen's theme, so its texts are drawn in it. */
    override fun onApplyThemeResource(theme: Resources.Theme, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)
        val font = appFonts.firstOrNull { it.id == preferences().currentFont } ?: return
        if (font.overlay != 0) theme.applyStyle(font.overlay, true)
    }

    override fun onResume() {
        super.onResume()
        if (redrawPending) {
            redrawPending = false
            recreate()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configurationReceiver)
        super.onDestroy()
    }

    /** Set by ActivityInjector.injectActivity. */
    @JvmField
    var injectedPreferences: JoltPreference? = null

    /** Set by ActivityInjector.injectActivity. */
    @JvmField
    var adManager: AdManager? = null

    /** The screen's waiting dialog, made by [prepareDialog] (b2). */
    var dialog: android.app.Dialog? = null

    /** Makes the waiting dialog once: a small non-cancellable spinner. */
    open fun prepareDialog() {
        if (dialog != null) return
        val spinner = android.widget.ProgressBar(this)
        val padding = (24 * resources.displayMetrics.density).toInt()
        spinner.setPadding(padding, padding, padding, padding)
        dialog = android.app.Dialog(this).apply {
            setContentView(spinner)
            setCancelable(false)
            window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Injects this screen's members. The generated bases of screens with injected fields of
     * their own override it; here it injects only the fields of this class.
     */
    open fun inject() {
        injectIfNeeded()
    }

    /**
     * The app's preferences. Built the way the application component builds them when the
     * injector has not set them (for instance while the screen is still being created).
     */
    fun preferences(): JoltPreference =
        injectedPreferences
            ?: JoltPreference(applicationContext, Gson(), 2).also { injectedPreferences = it }

    fun prefs(): JoltPreference = preferences()

    fun joltPreference(): JoltPreference = preferences()

    val prefs: JoltPreference
        get() = preferences()

    val joltPreference: JoltPreference
        get() = preferences()

    val joltPreferences: JoltPreference
        get() = preferences()

    fun adManager(): AdManager =
        adManager ?: AdManager(applicationContext, preferences()).also { adManager = it }

    /**
     * Makes [toolbar] the screen's action bar with [title] (kept from the layout when null) and a
     * back arrow that goes back.
     */
    @JvmOverloads
    fun setupToolbar(
        toolbar: Toolbar,
        title: String? = null,
        @DrawableRes navigationIcon: Int = R.drawable.ic_arrow_left,
    ) {
        setupToolbar(this, toolbar, title, navigationIcon)
    }

    fun setUpToolbar(toolbar: Toolbar, title: String? = null) = setupToolbar(toolbar, title)

    /**
     * Colours the status and navigation bars and picks dark or light bar icons to suit them.
     * [root] is the view the insets controller acts through.
     */
    fun setupSystemBars(root: View, @ColorRes statusBarColor: Int, @ColorRes navigationBarColor: Int) {
        val status = ContextCompat.getColor(this, statusBarColor)
        val navigation = ContextCompat.getColor(this, navigationBarColor)
        window.statusBarColor = status
        window.navigationBarColor = navigation
        val nightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val controller = WindowCompat.getInsetsController(window, root)
        // A transparent bar shows the window behind it, so the theme's night mode decides.
        controller.isAppearanceLightStatusBars =
            if (Color.alpha(status) == 0) !nightMode else ColorUtils.calculateLuminance(status) > 0.5
        controller.isAppearanceLightNavigationBars =
            if (Color.alpha(navigation) == 0) !nightMode else ColorUtils.calculateLuminance(navigation) > 0.5
    }

    /**
     * Shows the full-screen ad of [placement] when ads are on for this user; pro users and
     * running trials see none.
     */
    open fun showFullScreenAd(placement: String) {
        adManager().showInterstitial(placement, this, null)
    }

    fun showAd(placement: String) = showFullScreenAd(placement)

    fun showInterstitial(placement: String) = showFullScreenAd(placement)

    fun trackScreen(placement: String) = showFullScreenAd(placement)

    /** The toolbar's back arrow goes back like the system back action. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Makes [toolbar] the action bar of [activity]. When the window already has an action bar
         * of its own theme, the toolbar is set up on its own instead.
         */
        @JvmStatic
        @JvmOverloads
        fun setupToolbar(
            activity: androidx.appcompat.app.AppCompatActivity,
            toolbar: Toolbar,
            title: String? = null,
            @DrawableRes navigationIcon: Int = R.drawable.ic_arrow_left,
        ) {
            if (title != null) toolbar.title = title
            val asActionBar = try {
                activity.setSupportActionBar(toolbar)
                true
            } catch (e: IllegalStateException) {
                false
            }
            if (asActionBar) {
                activity.supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    if (title != null) this.title = title
                }
            } else {
                toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
            }
            toolbar.setNavigationIcon(navigationIcon)
        }
    }
}
