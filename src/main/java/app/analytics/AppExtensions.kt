@file:JvmName("AppExtensions")

package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.media.AudioManager
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.utils.ActivityUtils
import app.utils.FileUtils
import com.google.android.material.snackbar.Snackbar
import java.text.DateFormat
import java.util.Date
import java.util.Locale

// The app's extension and top-level helpers, beside AppUtils (which does the work).

// ---------------------------------------------------------------------------------------------
// Visibility: "show"/"visible" forms make the view VISIBLE, "hide"/"gone" forms GONE; the forms
// with a flag show the view when it is true and remove it (GONE) otherwise.
// ---------------------------------------------------------------------------------------------

fun View.show() = AppUtils.show(this)

fun View.hide() = AppUtils.hide(this)

fun View.showView() = AppUtils.show(this)

fun View.hideView() = AppUtils.hide(this)

fun View.gone() = AppUtils.hide(this)

fun View.visible() = AppUtils.show(this)

fun View.visible(visible: Boolean) = AppUtils.setVisible(this, visible)

infix fun View.setVisible(visible: Boolean) = AppUtils.setVisible(this, visible)

fun View.beVisibleIf(visible: Boolean) = AppUtils.setVisible(this, visible)

fun View.visibleIf(visible: Boolean) = AppUtils.setVisible(this, visible)

fun View.setViewVisible(visible: Boolean) = AppUtils.setVisible(this, visible)

fun View.setVisibility(visible: Boolean) = AppUtils.setVisible(this, visible)

fun setVisibleIf(view: View?, visible: Boolean) = AppUtils.setVisible(view, visible)

/** True while the view is VISIBLE; setting it shows the view or removes it (GONE). */
var View.visible: Boolean
    @JvmName("isVisibleValue") get() = visibility == View.VISIBLE
    @JvmName("setVisibleValue") set(value) = AppUtils.setVisible(this, value)

/** Like [setVisible], fading the view in when it appears. */
fun View.setAnimatedVisibility(visible: Boolean) {
    if (!visible) {
        animate().cancel()
        AppUtils.hide(this)
    } else if (visibility != View.VISIBLE) {
        AppUtils.showAnimation(this)
    }
}

/** Makes the view react to taps, with the theme's touch feedback. */
fun View.makeClickable() {
    isClickable = true
    isFocusable = true
    AppUtils.addClickEffect(this)
}

fun ImageView.tint(color: Int) = AppUtils.setTint(this, color)

/** Colours the switch's thumb and track with the accent colour when it is on. */
fun CompoundButton.setupSwitch() {
    val accent = AppUtils.getAccentColor(context)
    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    if (this is SwitchCompat) {
        val thumbOff = thumbTintList?.defaultColor ?: 0xFFECECEC.toInt()
        val trackOff = trackTintList?.defaultColor ?: 0x42000000
        thumbTintList = ColorStateList(states, intArrayOf(accent, thumbOff))
        trackTintList = ColorStateList(states, intArrayOf(accent and 0x00FFFFFF or 0x80000000.toInt(), trackOff))
    } else {
        buttonTintList = ColorStateList(states, intArrayOf(accent, buttonTintList?.defaultColor ?: accent))
    }
}

// ---------------------------------------------------------------------------------------------
// Text
// ---------------------------------------------------------------------------------------------

/** The trimmed text of the field. */
val TextView.textOf: String
    get() = AppUtils.textValue(this)

fun TextView.getTrimmedText(): String = AppUtils.textValue(this)

fun text(view: TextView?): String = AppUtils.textValue(view)

// ---------------------------------------------------------------------------------------------
// Messages
// ---------------------------------------------------------------------------------------------

fun showToast(context: Context, message: CharSequence?) = AppUtils.showToast(context, message)

@JvmName("showToastOn")
fun Context.showToast(message: CharSequence?) = AppUtils.showToast(this, message)

fun showMessage(context: Context, message: CharSequence?) = AppUtils.showToast(context, message)

fun Context.showErrorToast() = AppUtils.showErrorToast(this)

/** A short snackbar on the activity's content view. */
fun Activity.showSnackbar(message: CharSequence?) {
    if (message.isNullOrEmpty()) return
    val root = findViewById<View>(android.R.id.content) ?: return
    Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
}

// ---------------------------------------------------------------------------------------------
// Logging and analytics: events and tasks are () -> Unit, run once on AppUtils' background pool.
// ---------------------------------------------------------------------------------------------

fun logDebug(message: String) = AppUtils.log(message)

fun logMessage(message: String) = AppUtils.log(message)

fun debugLog(message: String) = AppUtils.log(message)

fun logEvent(event: () -> Unit) = AppUtils.execute(event)

fun trackEvent(event: () -> Unit) = AppUtils.execute(event)

fun executeSafely(task: () -> Unit) = AppUtils.execute(task)

fun post(task: () -> Unit) = AppUtils.execute(task)

fun runAction(task: () -> Unit) = AppUtils.execute(task)

fun runTask(task: () -> Unit) = AppUtils.execute(task)

/** The screen name of a fragment, for screen_view events. */
fun Fragment.screenName(): String = AppUtils.screenName(this)

/**
 * Sends a local broadcast with [action] as its action and [count] as its "count" extra, for
 * the app's own receivers (a restore sends ICON_REFRESH so the screens reload).
 */
fun broadcastEvent(action: String, count: Int) {
    val context = core.AppContextHolder.context ?: return
    val intent = Intent(action).putExtra("count", count)
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
}

// ---------------------------------------------------------------------------------------------
// System services and preferences
// ---------------------------------------------------------------------------------------------

fun getNotificationManager(context: Context): NotificationManager = AppUtils.getNotificationManager(context)

fun notificationManager(context: Context): NotificationManager = AppUtils.getNotificationManager(context)

fun cancelNotification(id: Int, context: Context) = AppUtils.getNotificationManager(context).cancel(id)

fun getPrefs(context: Context): SharedPreferences = AppUtils.getPreferences(context)

fun getAudioManager(context: Context): AudioManager =
    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

fun dpToPx(dp: Int, context: Context): Int = ActivityUtils.dpToPx(dp, context)

/** The call-screen blur level chosen in the appearance settings (15 by default). */
fun Context.currentBlurLevel(): Float =
    AppUtils.getPreferences(this).getString("call_screen_blur", "15")?.toFloatOrNull() ?: 15f

/** The theme's window background colour. */
fun Context.defaultBackgroundColor(): Int = AppUtils.getThemeColor(this, android.R.attr.colorBackground)

/** The colour used for items that have none of their own: the accent colour. */
fun defaultColor(context: Context): Int = AppUtils.getAccentColor(context)

/** The colour behind a list row while it is swiped: the accent colour. */
fun Context.getSwipeBackgroundColor(): Int = AppUtils.getAccentColor(this)

// ---------------------------------------------------------------------------------------------
// Screens and intents
// ---------------------------------------------------------------------------------------------

fun Activity.isFinishingOrDestroyed(): Boolean = ActivityUtils.isFinishingOrDestroyed(this)

/** Restarts the app on its home screen (see ActivityUtils.relaunch). */
fun Activity.restartApp() = ActivityUtils.relaunch(this)

/** Sound profiles need Do Not Disturb access and exact alarms. */
fun Activity.hasPermission(): Boolean =
    ActivityUtils.hasAccess(this) && ActivityUtils.canScheduleExactAlarms(this)

fun Fragment.hideKeyboard() = AppUtils.hideKeyboard(this)

fun Fragment.startAction(action: String) = ActivityUtils.launchAction(this, action)

/** The NavController of the NavHostFragment that hosts this fragment. */
val Fragment.navController: NavController
    get() = NavHostFragment.findNavController(this)

fun openLink(context: Context, url: String?) = AppUtils.openUrl(context, url)

/** Opens a maps app at the postal address. */
fun Context.openAddress(address: String?) {
    if (address.isNullOrBlank()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))
    try {
        if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppUtils.showErrorToast(this)
    }
}

// ---------------------------------------------------------------------------------------------
// Formatting
// ---------------------------------------------------------------------------------------------

fun formatDate(timeMillis: Long, pattern: String): String = AppUtils.formatDate(timeMillis, pattern)

@JvmName("formatDateOf")
fun Long.formatDate(pattern: String): String = AppUtils.formatDate(this, pattern)

fun formatTime(context: Context, timeMillis: Long): String = ActivityUtils.formatTime(context, timeMillis)

@JvmName("formatTimeOn")
fun Context.formatTime(timeMillis: Long): String = ActivityUtils.formatTime(this, timeMillis)

/** Date and time in the default locale's medium/short style. */
fun formatDateTime(timeMillis: Long): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(Date(timeMillis))

fun Long.formatSize(): String = AppUtils.formatFileSize(this)

/** A profile's name as shown in messages: trimmed and quoted. */
fun Context.formatProfile(name: String?): String = "\"" + (name?.trim() ?: "") + "\""

// ---------------------------------------------------------------------------------------------
// URLs and stored media paths
// ---------------------------------------------------------------------------------------------

fun String.cleanUrl(): String = AppUtils.cleanUrl(this)

fun String.isValidUrl(): Boolean {
    val value = trim()
    return (value.startsWith("http://") || value.startsWith("https://")) && Patterns.WEB_URL.matcher(value).matches()
}

/**
 * The URL trimmed: a full URL as it is, a path ("/...", left once the app's media host names are
 * stripped) on the app's media host (the system property "media.server.url" when set), and https
 * for a missing scheme.
 */
fun normalizeUrl(url: String): String {
    val value = url.trim()
    return when {
        value.isEmpty() -> value
        value.startsWith("https://") || value.startsWith("http://") -> value
        value.startsWith("//") -> "https:$value"
        value.startsWith("/") -> (System.getProperty("media.server.url") ?: "https://cdn.media.example") + value
        else -> "https://$value"
    }
}

fun normalizeLink(url: String): String = normalizeUrl(url)

private fun hostOf(url: String): String = Uri.parse(normalizeUrl(url)).host?.lowercase(Locale.ROOT) ?: ""

fun isUnsplashUrl(url: String): Boolean {
    val host = hostOf(url)
    return host == "unsplash.com" || host.endsWith(".unsplash.com")
}

fun isPexelsUrl(url: String): Boolean {
    val host = hostOf(url)
    return host == "pexels.com" || host.endsWith(".pexels.com")
}

/** A bare file name (no folder and no scheme). */
fun isPlainFileName(value: String): Boolean {
    val v = value.trim()
    return v.isNotEmpty() && !v.contains('/') && !v.contains(':')
}

// ---------------------------------------------------------------------------------------------
// More of the same under the callers' other names
// ---------------------------------------------------------------------------------------------

/** Hides the soft keyboard of the activity. */
fun Activity.hideKeyboard() = ActivityUtils.hideKeyboard(this)

/** The trimmed text of the field. */
fun TextView.textString(): String = AppUtils.textValue(this)

/** Tints the icon with the accent colour. */
fun ImageView.applyIconTint() = AppUtils.setTint(this, AppUtils.getAccentColor(context))

/** Makes [toolbar] the action bar with [title] and an up arrow. */
fun androidx.appcompat.app.AppCompatActivity.initToolbar(toolbar: androidx.appcompat.widget.Toolbar, title: CharSequence?) =
    views.ViewFinder.setupToolbar(this, toolbar, title)

/** Restarts the app on its home screen. */
fun restart(activity: Activity) = ActivityUtils.relaunch(activity)

fun getContactPlaceholder(context: Context): android.graphics.drawable.Drawable = ActivityUtils.getPlaceholder(context)

// Cursor values by column name: a missing column or a null value reads as "" or 0.

fun android.database.Cursor.getString(column: String): String {
    val i = getColumnIndex(column)
    return if (i < 0 || isNull(i)) "" else getString(i) ?: ""
}

fun android.database.Cursor.getInt(column: String): Int {
    val i = getColumnIndex(column)
    return if (i < 0 || isNull(i)) 0 else getInt(i)
}

fun android.database.Cursor.getLong(column: String): Long {
    val i = getColumnIndex(column)
    return if (i < 0 || isNull(i)) 0L else getLong(i)
}
