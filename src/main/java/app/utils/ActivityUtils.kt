package app.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics.AppUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import core.AppContextHolder
import java.util.Date
import java.util.Locale

/**
 * Activity-level helpers shared by the screens: messages, the keyboard, system settings pages,
 * alarms, margins, formatting, restarting the app and the remote settings. Every member is
 * [JvmStatic] for the Java callers.
 */
object ActivityUtils {

    // -------------------------------------------------------------------------------------
    // Messages and logging
    // -------------------------------------------------------------------------------------

    @JvmStatic
    fun showToast(context: Context, message: CharSequence?) = AppUtils.showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context, message: CharSequence?) = AppUtils.showToast(context, message)

    /** A toast through the running application, for callers without a context. */
    @JvmStatic
    fun showMessage(message: CharSequence?) {
        val context = AppContextHolder.context ?: return
        AppUtils.showToast(context, message)
    }

    @JvmStatic
    fun log(message: String) = AppUtils.log(message)

    @JvmStatic
    fun logDebug(message: String) = AppUtils.log(message)

    // -------------------------------------------------------------------------------------
    // Keyboard and text fields
    // -------------------------------------------------------------------------------------

    /** Hides the soft keyboard from the focused view of the activity, or from its window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        AppUtils.hideKeyboard(activity, view)
    }

    /** The trimmed text of the field, "" when it has none. */
    @JvmStatic
    fun textOf(view: TextView?): String = view?.text?.toString()?.trim() ?: ""

    @JvmStatic
    fun getValue(view: TextView?): String = textOf(view)

    /** Only the digits of the field's text. */
    @JvmStatic
    fun getDigits(view: TextView?): String = textOf(view).filter { it.isDigit() }

    @JvmStatic
    fun isSameName(first: String?, second: String?): Boolean =
        first != null && second != null && first.trim().equals(second.trim(), ignoreCase = true)

    // -------------------------------------------------------------------------------------
    // System pages
    // -------------------------------------------------------------------------------------

    private fun start(context: Context, intent: Intent): Boolean = try {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        AppUtils.log("No activity for ${intent.action}")
        false
    } catch (e: SecurityException) {
        AppUtils.log("Not allowed to open ${intent.action}")
        false
    }

    /** Opens the system page of [action] from the fragment; nothing happens when none exists. */
    @JvmStatic
    fun launchAction(fragment: Fragment, action: String) {
        val context = fragment.context ?: return
        start(context, Intent(action))
    }

    @JvmStatic
    fun openSystemAction(fragment: Fragment, action: String) = launchAction(fragment, action)

    /** The app's own page in the system settings. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        start(context, intent)
    }

    @JvmStatic
    fun openSettings(context: Context) = openAppSettings(context)

    @JvmStatic
    fun openPermissionSettings(context: Context) = openAppSettings(context)

    /** Tells the user that a permission was refused, and opens the app's settings page to grant it. */
    @JvmStatic
    fun onPermissionsDenied(activity: Activity) {
        AppUtils.showToast(activity, "Permission denied")
        openAppSettings(activity)
    }

    /** True when the app may change the ringer and Do Not Disturb state (sound profiles need it). */
    @JvmStatic
    fun hasAccess(context: Context): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return manager.isNotificationPolicyAccessGranted
    }

    // -------------------------------------------------------------------------------------
    // Activity state and restart
    // -------------------------------------------------------------------------------------

    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isUnavailable(activity: Activity): Boolean = isFinishingOrDestroyed(activity)

    /**
     * Restarts the app's task on the home screen (the launcher intent, or DialerActivityv2) so
     * that a changed setting, purchase or reward applies everywhere, and closes the activity's
     * task. [intent] replaces the launcher intent when given. [flags] is the callers' unused
     * default-arguments mask.
     */
    @JvmStatic
    @JvmOverloads
    fun relaunch(activity: Activity, intent: Intent? = null, flags: Int = 0) {
        val target = intent
            ?: activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            ?: Intent(activity, DialerActivityv2::class.java)
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(target)
        activity.finishAffinity()
    }

    @JvmStatic
    @JvmOverloads
    fun open(activity: Activity, intent: Intent? = null, flags: Int = 0) = relaunch(activity, intent, flags)

    @JvmStatic
    @JvmOverloads
    fun launchScreen(activity: Activity, intent: Intent? = null, flags: Int = 0) = relaunch(activity, intent, flags)

    @JvmStatic
    @JvmOverloads
    fun finishActivity(activity: Activity, intent: Intent? = null, flags: Int = 0) = relaunch(activity, intent, flags)

    // -------------------------------------------------------------------------------------
    // Alarms
    // -------------------------------------------------------------------------------------

    @JvmStatic
    fun getAlarmManager(context: Context): AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** Exact alarms are always allowed before Android 12, and need the user's grant after. */
    @JvmStatic
    fun canScheduleExactAlarms(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || getAlarmManager(context).canScheduleExactAlarms()

    // -------------------------------------------------------------------------------------
    // Sizes and margins
    // -------------------------------------------------------------------------------------

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Sets the top and/or bottom margin of the view (a null one stays as it is). [mask] is the
     * callers' default-arguments mask and changes nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun setMargins(view: View?, top: Int?, bottom: Int?, mask: Int = 0) {
        view ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (top != null) params.topMargin = top
        if (bottom != null) params.bottomMargin = bottom
        view.layoutParams = params
    }

    @JvmStatic
    @JvmOverloads
    fun updateMargins(view: View?, top: Int?, bottom: Int?, mask: Int = 0) = setMargins(view, top, bottom, mask)

    // -------------------------------------------------------------------------------------
    // Contact photo placeholders: a round disc in the accent colour
    // -------------------------------------------------------------------------------------

    @JvmStatic
    fun getPlaceholder(context: Context): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(AppUtils.getAccentColor(context))
    }

    @JvmStatic
    fun getDefaultAvatar(context: Context): Drawable = getPlaceholder(context)

    @JvmStatic
    fun defaultPhotoColor(context: Context): Drawable = getPlaceholder(context)

    // -------------------------------------------------------------------------------------
    // Dates and times, in the user's locale and 12/24-hour setting
    // -------------------------------------------------------------------------------------

    /** The time of day of [timeMillis]. */
    @JvmStatic
    fun formatTime(context: Context, timeMillis: Long): String =
        DateFormat.getTimeFormat(context).format(Date(timeMillis))

    /** The date and time of day of [timeMillis]. */
    @JvmStatic
    fun formatDateTime(context: Context, timeMillis: Long): String = DateUtils.formatDateTime(
        context, timeMillis,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
    )

    // -------------------------------------------------------------------------------------
    // Remote settings (Firebase Remote Config with the app's defaults)
    // -------------------------------------------------------------------------------------

    /** Read access to the remote settings by key. */
    class RemoteSettings internal constructor() {
        private val config: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()
        fun getString(key: String): String = config.getString(key)
        fun configString(key: String): String = config.getString(key)
        fun getBoolean(key: String): Boolean = config.getBoolean(key)
        fun isEnabled(key: String): Boolean = config.getBoolean(key)
        fun getLong(key: String): Long = config.getLong(key)
    }

    private val remoteSettings = RemoteSettings()

    @JvmStatic
    fun getInstance(): RemoteSettings = remoteSettings

    @JvmStatic
    fun remoteConfig(): RemoteSettings = remoteSettings

    @JvmStatic
    fun getRemoteConfig(): RemoteSettings = remoteSettings

    @JvmStatic
    fun config(): RemoteSettings = remoteSettings

    @JvmStatic
    fun featureFlags(): RemoteSettings = remoteSettings
}
