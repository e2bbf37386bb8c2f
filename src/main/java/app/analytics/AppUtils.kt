package app.analytics

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's static helpers: background tasks (analytics events are tasks too), toasts, logging,
 * view visibility and tint, preferences, intents and small formatters. Every member is
 * [JvmStatic], so Java callers use them as AppUtils.x(...) as Kotlin callers do.
 */
object AppUtils {

    private const val TAG = "AppUtils"

    /** Extras that AddCategories returns when it acts as a picker. */
    const val CATEGORY_ACTION_RESULT_CATEGORY_ID = "CATEGORY_ACTION_RESULT_CATEGORY_ID"
    const val CATEGORY_ACTION_RESULT_CREATED_FIRST = "CATEGORY_ACTION_RESULT_CREATED_FIRST"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Shared pool for the tasks below; idle threads end after a minute. */
    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "app-background").apply { isDaemon = true }
    }

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    private fun onMainThread(block: () -> Unit) {
        if (isMainThread()) block() else mainHandler.post(block)
    }

    // ---------------------------------------------------------------------------------------
    // Background tasks. Callers pass their tasks and events (AnalyticsEvent, ScreenViewEvent,
    // the contact and backup tasks) as () -> Unit; each runs once on the shared pool, and a task
    // that throws is logged without ending the pool.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun execute(task: () -> Any?) {
        backgroundExecutor.execute {
            try {
                task()
            } catch (e: Exception) {
                Log.e(TAG, "Background task failed: ${task.javaClass.name}", e)
            }
        }
    }

    @JvmStatic
    fun runInBackground(task: () -> Unit) = execute(task)

    @JvmStatic
    fun runAsync(task: () -> Unit) = execute(task)

    @JvmStatic
    fun runTask(task: () -> Unit) = execute(task)

    /** Runs the task in place when already off the main thread, otherwise on the pool. */
    @JvmStatic
    fun ensureBackgroundThread(task: () -> Unit) {
        if (isMainThread()) execute(task) else task()
    }

    @JvmStatic
    fun logEvent(event: () -> Unit) = execute(event)

    @JvmStatic
    fun track(event: () -> Unit) = execute(event)

    @JvmStatic
    fun trackEvent(event: () -> Unit) = execute(event)

    @JvmStatic
    fun sendEvent(event: () -> Unit) = execute(event)

    @JvmStatic
    fun postEvent(event: () -> Unit) = execute(event)

    /**
     * Logs a screen_view for the fragment, named after its class, from the background pool. A
     * fragment that is no longer attached logs nothing.
     */
    @JvmStatic
    fun logScreen(fragment: Fragment) {
        val context = fragment.context?.applicationContext ?: return
        val name = screenName(fragment)
        execute {
            val params = android.os.Bundle().apply {
                putString("screen_name", name)
                putString("screen_class", name)
            }
            FirebaseAnalytics.getInstance(context).logEvent("screen_view", params)
        }
    }

    /** The simple class name of a screen (activity, fragment or sheet), used as its screen name. */
    @JvmStatic
    fun screenName(screen: Any): String = screen.javaClass.simpleName

    @JvmStatic
    fun getScreenName(screen: Any): String = screenName(screen)

    // ---------------------------------------------------------------------------------------
    // Toasts and messages. Each may be called from any thread; the toast is shown on the main
    // thread.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun showToast(context: Context, message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        onMainThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun toast(context: Context, message: CharSequence?) = showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context, message: CharSequence?) = showToast(context, message)

    /** A short toast for a failed action when the caller has no message of its own. */
    @JvmStatic
    fun showErrorToast(context: Context) = showToast(context, "Something went wrong")

    @JvmStatic
    fun showGenericError(context: Context) = showErrorToast(context)

    /**
     * Shows an error message as a long toast. The trimmer screens close themselves right after
     * calling this, so no dialog is left attached to a finishing window.
     */
    @JvmStatic
    fun showErrorAlert(context: Context, message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        val appContext = context.applicationContext ?: context
        onMainThread { Toast.makeText(appContext, message, Toast.LENGTH_LONG).show() }
    }

    // ---------------------------------------------------------------------------------------
    // Logging with android.util.Log.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logDebug(message: String) = log(message)

    @JvmStatic
    fun logMessage(message: String) = log(message)

    @JvmStatic
    fun logCallState(message: String) = log(message)

    @JvmStatic
    fun showdebugmessage(message: String) = log(message)

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    // ---------------------------------------------------------------------------------------
    // Visibility. A null view is skipped. The "if" forms show the view (VISIBLE) when the flag is
    // true and remove it from the layout (GONE) otherwise.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun beVisible(view: View?) = show(view)

    @JvmStatic
    fun showView(view: View?) = show(view)

    @JvmStatic
    fun beGone(view: View?) = hide(view)

    @JvmStatic
    fun hideView(view: View?) = hide(view)

    @JvmStatic
    fun beInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }

    @JvmStatic
    fun beVisibleIf(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun showIf(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun visibleIf(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setVisibleIf(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun showProgressBar(view: View?) = show(view)

    @JvmStatic
    fun hideProgressBar(view: View?) = hide(view)

    /** Makes the view visible and fades it in from transparent. */
    @JvmStatic
    fun showAnimation(view: View?) {
        view ?: return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(300).start()
    }

    /** Enables or disables nested scrolling on the view. */
    @JvmStatic
    fun applyScrollState(view: View?, enabled: Boolean) {
        view ?: return
        ViewCompat.setNestedScrollingEnabled(view, enabled)
    }

    /**
     * True while another visible child of the view's parent intersects the view, as when a
     * dragged button reaches it.
     */
    @JvmStatic
    fun isOverlapping(view: View?): Boolean {
        view ?: return false
        val parent = view.parent as? ViewGroup ?: return false
        val target = Rect()
        view.getHitRect(target)
        val other = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child === view || child.visibility != View.VISIBLE) continue
            child.getHitRect(other)
            if (Rect.intersects(target, other)) return true
        }
        return false
    }

    // ---------------------------------------------------------------------------------------
    // Colours, tints and styles.
    // ---------------------------------------------------------------------------------------

    /** Resolves a colour attribute of the context's theme, or returns 0 when it is not set. */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    /** The theme's accent colour, falling back to its primary colour. */
    @JvmStatic
    fun getAccentColor(context: Context): Int {
        val accent = getThemeColor(context, android.R.attr.colorAccent)
        return if (accent != 0) accent else getThemeColor(context, android.R.attr.colorPrimary)
    }

    /** The colour of a highlighted (active) in-call button: the accent colour. */
    @JvmStatic
    fun getHighlightColor(context: Context): Int = getAccentColor(context)

    @JvmStatic
    fun setTint(view: ImageView?, color: Int) {
        view?.imageTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    fun setIconTint(view: ImageView?, color: Int) = setTint(view, color)

    @JvmStatic
    fun setImageTint(view: ImageView?, color: Int) = setTint(view, color)

    /**
     * Colours a view by its kind: the text of a TextView, the image of an ImageView, and the
     * background tint of any other view.
     */
    @JvmStatic
    fun applyColor(view: View?, color: Int) {
        when (view) {
            null -> return
            is TextView -> view.setTextColor(color)
            is ImageView -> view.imageTintList = ColorStateList.valueOf(color)
            else -> view.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    /** Marks a view (such as a style preview) as the selected one, or clears the mark. */
    @JvmStatic
    fun setHighlighted(view: View?, highlighted: Boolean) {
        view ?: return
        view.isSelected = highlighted
        view.alpha = if (highlighted) 1f else 0.5f
    }

    /** Enables the view and clears any disabled tint from an icon. */
    @JvmStatic
    fun applyEnabledStyle(view: View?) {
        view ?: return
        view.isEnabled = true
        view.alpha = 1f
        if (view is ImageView) view.imageTintList = null
    }

    /** Disables the view and tints an icon (or the text of a TextView) with the given colour. */
    @JvmStatic
    fun applyDisabledStyle(view: View?, color: Int) {
        view ?: return
        view.isEnabled = false
        applyColor(view, color)
    }

    /** Gives the view the theme's ripple as foreground, so it shows touches. */
    @JvmStatic
    fun addClickEffect(view: View?) {
        view ?: return
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.foreground = view.context.getDrawable(value.resourceId)
        }
        view.isClickable = true
        view.isFocusable = true
    }

    /** Lets the window draw behind the system bars. */
    @JvmStatic
    fun setupEdgeToEdge(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /** The view's text, trimmed, or "" for no view. */
    @JvmStatic
    fun textValue(view: TextView?): String = view?.text?.toString()?.trim() ?: ""

    // ---------------------------------------------------------------------------------------
    // Keyboard.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val activity = fragment.activity ?: return
        val view = activity.currentFocus ?: fragment.view ?: return
        hideKeyboard(activity, view)
    }

    // ---------------------------------------------------------------------------------------
    // Preferences: the app's default SharedPreferences, under each name the callers use.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun defaultPrefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun preferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun getSettings(context: Context): SharedPreferences = getPreferences(context)

    // ---------------------------------------------------------------------------------------
    // System services.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmStatic
    fun notificationManager(context: Context): NotificationManager = getNotificationManager(context)

    @JvmStatic
    fun getBroadcastManager(context: Context): LocalBroadcastManager =
        LocalBroadcastManager.getInstance(context)

    @JvmStatic
    fun broadcastManager(context: Context): LocalBroadcastManager = getBroadcastManager(context)

    @JvmStatic
    fun localBroadcastManager(context: Context): LocalBroadcastManager = getBroadcastManager(context)

    // ---------------------------------------------------------------------------------------
    // Intents. A launch that no app can handle is logged and shows nothing.
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun launchIntent(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No activity for $intent", e)
        } catch (e: SecurityException) {
            Log.w(TAG, "Not allowed to start $intent", e)
        }
    }

    @JvmStatic
    fun startIntent(context: Context, intent: Intent) = launchIntent(context, intent)

    /** Opens the URL in the browser; a null or blank URL opens nothing. */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        launchIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
    }

    /** Places a call to the number. */
    @JvmStatic
    fun callNumber(context: Context, number: String) {
        launchIntent(context, Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)))
    }

    /** Opens the SMS app on a new message to the number. */
    @JvmStatic
    fun sendMessage(context: Context, number: String) {
        launchIntent(context, Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)))
    }

    /** Opens a WhatsApp chat with the number (its digits only, through the wa.me link). */
    @JvmStatic
    fun sendWhatsAppMessage(context: Context, number: String) {
        val digits = number.filter { it.isDigit() }
        launchIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$digits")))
    }

    /** Lets the user pick an image through the given launcher. */
    @JvmStatic
    fun selectImage(launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setType("image/*")
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No image picker", e)
        }
    }

    /** Opens the gallery for an image; the result comes back under request code 0. */
    @JvmStatic
    fun openGallery(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setType("image/*")
        try {
            activity.startActivityForResult(intent, 0)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No gallery app", e)
        }
    }

    /** Opens a file picker for a video; the result comes back under request code 1. */
    @JvmStatic
    fun openFilePicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("video/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        try {
            activity.startActivityForResult(intent, 1)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No file picker", e)
        }
    }

    // ---------------------------------------------------------------------------------------
    // Apps, contacts and ringtones.
    // ---------------------------------------------------------------------------------------

    /** The launcher icon of an installed app, or null when it is not installed. */
    @JvmStatic
    fun getAppIcon(context: Context, packageName: String): Drawable? = try {
        context.packageManager.getApplicationIcon(packageName)
    } catch (e: Exception) {
        null
    }

    /** The label of a phone number type (Mobile, Home...), or the custom label. */
    @JvmStatic
    fun getPhoneNumberTypeText(context: Context, label: String?, type: Int): String =
        ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, type, label).toString()

    /** The system's default ringtone. */
    @JvmStatic
    fun getDefaultRingtone(): Uri = Settings.System.DEFAULT_RINGTONE_URI

    // ---------------------------------------------------------------------------------------
    // Files and URLs.
    // ---------------------------------------------------------------------------------------

    /** The MIME type for the path's extension, or "" when it is unknown. */
    @JvmStatic
    fun getMimeType(path: String): String {
        val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isEmpty()) return ""
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }

    @JvmStatic
    fun isVideoFile(path: String): Boolean {
        if (getMimeType(path).startsWith("video")) return true
        val extension = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return extension in setOf("mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v")
    }

    @JvmStatic
    fun isAbsolutePath(path: String): Boolean = path.startsWith("/")

    /** The URL without its query and fragment, so signed or tracked links share one key. */
    @JvmStatic
    fun cleanUrl(url: String): String = url.substringBefore('#').substringBefore('?')

    /** Trimmed and lower-cased, for matching keys. */
    @JvmStatic
    fun normalize(value: String): String = value.trim().lowercase(Locale.ROOT)

    /** A byte count in B, KB, MB or GB with one decimal. */
    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var size = bytes / 1024.0
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit])
    }

    // ---------------------------------------------------------------------------------------
    // Dates.
    // ---------------------------------------------------------------------------------------

    /** Date and time of the moment, in the user's locale (such as "Mar 4, 10:30 AM"). */
    @JvmStatic
    fun formatDate(context: Context, timeMillis: Long): String = DateUtils.formatDateTime(
        context,
        timeMillis,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
    )

    /** The moment in the given SimpleDateFormat pattern, such as "dd MMM yyyy". */
    @JvmStatic
    fun formatDate(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /**
     * Shows a contact event date ("yyyy-MM-dd", "yyyyMMdd" or, without a year, "--MM-dd") in the
     * user's date format. The year is shown when the date has one and showYear is true. A date
     * that parses in none of these forms is shown as it is.
     */
    @JvmStatic
    fun formatEventDate(date: String, showYear: Boolean, textView: TextView) {
        val trimmed = date.trim()
        val hasYear = !trimmed.startsWith("--")
        val patterns = if (hasYear) listOf("yyyy-MM-dd", "yyyyMMdd") else listOf("--MM-dd")
        var parsed: Date? = null
        for (pattern in patterns) {
            parsed = try {
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(trimmed)
            } catch (e: Exception) {
                null
            }
            if (parsed != null) break
        }
        textView.text = when {
            parsed == null -> trimmed
            hasYear && showYear -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(parsed)
            else -> SimpleDateFormat("d MMM", Locale.getDefault()).format(parsed)
        }
    }
}
