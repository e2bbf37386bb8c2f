package com.zenvovo.phoneapp.utils.jolthelpers

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.preference.PreferenceManager
import accent.AccentColor
import accent.AccentColors
import app.backup.FeatureFlags
import com.google.android.material.navigation.NavigationBarView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.SpeedDial
import models.TabItem
import referral.ReferralInfo

/**
 * The app's settings and small stored state, over the default SharedPreferences (the same store
 * the settings screens write). One instance is shared through the app's component.
 *
 * [flags] is the component's construction flag (unused).
 */
class JoltPreference @JvmOverloads constructor(
    @JvmField val context: Context,
    @JvmField val gson: Gson = Gson(),
    @Suppress("UNUSED_PARAMETER") flags: Int = 0,
) {

    /** The store itself, under each name the callers use. */
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val inner: SharedPreferences get() = prefs
    val sharedPreferences: SharedPreferences get() = prefs
    val preferences: SharedPreferences get() = prefs

    // ---------------------------------------------------------------- calls and ads

    /** Calls that ended with the user's interaction, counted for the after-call ad. */
    fun getCallCount(): Int = prefs.getInt(KEY_CALL_COUNT, 0)

    /** Ads on the lists (not for pro users or during a trial). */
    fun isAdsEnabled(): Boolean = FeatureFlags.shouldShowAds()

    // ---------------------------------------------------------------- home tabs

    /** No tab: until one is chosen the home opens on its keypad. */
    val defaultTab: Int get() = -1
    val defaultTabLayout: Int get() = 0
    val defaultTabStyle: Int get() = NavigationBarView.LABEL_VISIBILITY_LABELED

    /** The stored tab style (a label-visibility mode of the bottom bar). */
    val tabStyle: Int get() = prefs.getInt(KEY_TAB_STYLE, defaultTabStyle)

    /** The tabs in the user's order (all known tabs, shown or not). */
    fun loadTabs(): ArrayList<TabItem> {
        val json = prefs.getString(KEY_TABS, null) ?: return defaultTabs()
        val stored: ArrayList<TabItem>? = try {
            gson.fromJson(json, object : TypeToken<ArrayList<TabItem>>() {}.type)
        } catch (e: Exception) {
            null
        }
        if (stored.isNullOrEmpty()) return defaultTabs()
        // Tabs added by a newer version appear at the end; a tab the home no longer has is dropped.
        val defaults = defaultTabs()
        val offered = defaults.map { it.id }.toSet()
        stored.retainAll { it.id in offered }
        val known = stored.map { it.id }.toSet()
        defaults.filterTo(stored) { it.id !in known }
        return stored
    }

    fun tabs(): ArrayList<TabItem> = loadTabs()
    fun getTabs(): ArrayList<TabItem> = loadTabs()
    @get:JvmName("tabsValue")
    val tabs: ArrayList<TabItem> get() = loadTabs()

    /** The tabs last set with [setTabs] (or the stored ones). */
    var tabList: ArrayList<TabItem> = ArrayList()
        get() = if (field.isEmpty()) loadTabs() else field
        private set

    fun setTabs(tabs: List<TabItem>) {
        tabList = ArrayList(tabs)
    }

    fun saveTabs(tabs: List<TabItem>) {
        tabList = ArrayList(tabs)
        prefs.edit().putString(KEY_TABS, gson.toJson(tabs)).apply()
    }

    /** The tab the home screen opens on: the stored default when shown, else the first shown tab. */
    fun selectedTab(): Int {
        val shown = loadTabs().filter { it.shown }
        val stored = prefs.getInt(KEY_DEFAULT_TAB, defaultTab)
        return shown.firstOrNull { it.id == stored }?.id ?: shown.firstOrNull()?.id ?: defaultTab
    }

    /** The menu item of [selectedTab]. */
    fun selectedTabId(): Int = TabItem.menuItemId(selectedTab())

    // ---------------------------------------------------------------- look

    fun getAccent(): AccentColor = AccentColors.current(context)
    fun getAccentColor(): AccentColor = getAccent()

    /** The call-screen tint ("CTI_OFF", "CTI_LOW", "CTI_MID", "CTI_HIGH"). */
    fun callScreenTint(): String = prefs.getString(KEY_CALL_SCREEN_TINT, "CTI_MID") ?: "CTI_MID"

    /** The colour laid over the call-screen background, after the tint. */
    @ColorRes
    fun themeColorRes(): Int = when (callScreenTint()) {
        "CTI_OFF" -> android.R.color.transparent
        "CTI_LOW" -> R.color.call_tint_low
        "CTI_HIGH" -> R.color.call_tint_high
        else -> R.color.call_tint_mid
    }

    @ColorRes
    fun backgroundColor(): Int = themeColorRes()

    @ColorInt
    fun numberHolderColor(): Int = if (callScreenTint() == "CTI_OFF") 0x66000000 else 0x33FFFFFF

    @ColorInt
    fun numberTextColor(): Int = 0xFFFFFFFF.toInt()

    /** The call-screen layout chosen on the layout screen ([DEFAULT_CALL_LAYOUT] when none). */
    fun getCallLayout(): String = prefs.getString(KEY_CALL_LAYOUT, DEFAULT_CALL_LAYOUT) ?: DEFAULT_CALL_LAYOUT

    fun callScreenStyle(): String = getCallLayout()

    /** The contact bubble on the call screen. */
    fun isBubbleEnabled(): Boolean = prefs.getBoolean(KEY_SHOW_BUBBLE, true)

    /** The call type line ("Mobile", "Work"...) on the call screen. */
    fun isCallTypeEnabled(): Boolean = prefs.getBoolean(KEY_SHOW_CALL_TYPE, true)

    /** The contact header style of the detail screens. */
    fun headerStyle(): String = prefs.getString(KEY_HEADER_STYLE, "HS_DEFAULT") ?: "HS_DEFAULT"

    fun showTextLayout(): Boolean = prefs.getBoolean(KEY_SHOW_HEADER_TEXT, true)
    fun showNameText(): Boolean = prefs.getBoolean(KEY_SHOW_NAME_TEXT, true)

    /** A custom call screen (image or video background) is switched on. */
    fun customCallScreenEnabled(): Boolean = prefs.getBoolean(KEY_BACKGROUND_ENABLED, false)
    fun isCallBackgroundEnabled(): Boolean = customCallScreenEnabled()

    /** The answer (call button) style's name. */
    fun selectedStyleName(): String = prefs.getString(KEY_ANSWER_STYLE, "") ?: ""

    /** The recents list style. */
    fun currentStyle(): String = prefs.getString(KEY_RECENT_LIST_STYLE, "") ?: ""
    fun getListStyle(): String = currentStyle()

    fun showIcons(): Boolean = prefs.getBoolean(KEY_SHOW_ICONS, true)

    /** The app font's name, null for the system font. */
    var currentFont: String?
        get() = prefs.getString(KEY_APP_FONT, null)
        set(value) {
            prefs.edit().putString(KEY_APP_FONT, value).apply()
        }

    fun getLanguageCode(): String = prefs.getString(KEY_APP_LANGUAGE, "en") ?: "en"

    // ---------------------------------------------------------------- incoming call screen

    fun isRemindMeEnabled(): Boolean = prefs.getBoolean(KEY_REMIND_ME, true)
    fun showRemindMe(): Boolean = isRemindMeEnabled()
    fun isRemindMe(): Boolean = isRemindMeEnabled()
    val isEnabled: Boolean get() = isRemindMeEnabled()

    fun showSwipeText(): Boolean = prefs.getBoolean(KEY_SHOW_SWIPE_TEXT, true)

    /** Ringing with the contact's own video or audio. */
    fun isCustomRingingEnabled(): Boolean = prefs.getBoolean(KEY_CUSTOM_RINGING, true)

    /** SIM name and number on the call screen. */
    fun showSimInfo(): Boolean = prefs.getBoolean(KEY_SHOW_SIM_INFO, true)

    /** How incoming calls show: "DISPLAY_FULL_SCREEN" or "DISPLAY_BANNER". */
    val callStyle: String
        get() = prefs.getString(KEY_DISPLAY_CALL_STYLE, DISPLAY_FULL_SCREEN) ?: DISPLAY_FULL_SCREEN

    fun getDisplayCallAsName(): String = context.getString(
        if (callStyle == DISPLAY_BANNER) R.string.display_call_banner else R.string.display_call_full_screen
    )

    fun getDisplayCallAsSummary(): String = getDisplayCallAsName()

    // ---------------------------------------------------------------- lists

    fun getSpeedDials(): ArrayList<SpeedDial> {
        val json = prefs.getString(KEY_SPEED_DIAL, null) ?: return ArrayList()
        return try {
            gson.fromJson<ArrayList<SpeedDial>>(json, object : TypeToken<ArrayList<SpeedDial>>() {}.type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /** The recents filter chosen in the filter dialog (a call filter's id; -1 for all calls). */
    fun getCallFilterId(): Int = prefs.getInt(KEY_FILTER_CALLS, -1)

    /** The call log type the recents show (1 incoming, 2 outgoing, 3 missed), -1 for every call. */
    fun getCallTypeFilter(): Int = prefs.getInt(KEY_FILTER_CALLS, -1)

    /** The favourites' sort order (0 by name, 1 custom). */
    fun sortOrder(): Int = prefs.getInt(KEY_FAVOURITES_SORT, 0)

    // ---------------------------------------------------------------- account, backup, status

    fun cachedReferralInfo(): ReferralInfo? {
        val json = prefs.getString(KEY_REFERRAL_INFO, null) ?: return null
        return try {
            gson.fromJson(json, ReferralInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun referralInfo(): ReferralInfo? = cachedReferralInfo()

    fun getUserPhoneNumber(): String? = prefs.getString(KEY_USER_PHONE_NUMBER, null)
    fun getUserNumber(): String? = getUserPhoneNumber()

    fun setUserPhoneNumber(number: String?) {
        prefs.edit().putString(KEY_USER_PHONE_NUMBER, number).apply()
    }

    var callStatusToken: String?
        @JvmName("callStatusTokenValue") get() = prefs.getString(KEY_CALL_STATUS_TOKEN, null)
        @JvmName("callStatusTokenValue") set(value) {
            prefs.edit().putString(KEY_CALL_STATUS_TOKEN, value).apply()
        }

    fun setCallStatusToken(token: String?) {
        callStatusToken = token
    }

    fun setDriveAuthorized(authorized: Boolean) {
        prefs.edit().putBoolean(KEY_DRIVE_AUTHORIZED, authorized).apply()
    }

    fun setBackupEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_BACKUP_ENABLED, enabled).apply()
    }

    fun isBackupEnabled(): Boolean = prefs.getBoolean(KEY_BACKUP_ENABLED, false)

    companion object {
        const val KEY_CALL_COUNT = "call_count"
        const val KEY_TABS = "TABS"
        const val KEY_DEFAULT_TAB = "DEFAULT_TAB"
        const val KEY_TAB_STYLE = "TAB_STYLE"
        const val KEY_CALL_SCREEN_TINT = "CALL_SCREEN_TINT"
        const val KEY_CALL_LAYOUT = "CALL_LAYOUT"
        const val DEFAULT_CALL_LAYOUT = "LAYOUT_DEFAULT"
        const val KEY_SHOW_BUBBLE = "SHOW_BUBBLE"
        const val KEY_SHOW_CALL_TYPE = "SHOW_CALL_TYPE"
        const val KEY_HEADER_STYLE = "HEADER_STYLE"
        const val KEY_SHOW_HEADER_TEXT = "SHOW_HEADER_TEXT"
        const val KEY_SHOW_NAME_TEXT = "SHOW_NAME_TEXT"
        const val KEY_BACKGROUND_ENABLED = "BACKGROUND_ENABLED"
        const val KEY_ANSWER_STYLE = "ans_style"
        const val KEY_RECENT_LIST_STYLE = "RECENT_LIST_STYLE"
        const val KEY_SHOW_ICONS = "SHOW_ICONS"
        const val KEY_APP_FONT = "APP_FONT"
        const val KEY_APP_LANGUAGE = "app_language"
        const val KEY_REMIND_ME = "REMIND_ME"
        const val KEY_SHOW_SWIPE_TEXT = "SHOW_SWIPE_TEXT"
        const val KEY_CUSTOM_RINGING = "CUSTOM_RINGING"
        const val KEY_SHOW_SIM_INFO = "SHOW_SIM_INFO"
        const val KEY_DISPLAY_CALL_STYLE = "display_call_style"
        const val KEY_SPEED_DIAL = "speed_dial"
        const val KEY_FILTER_CALLS = "FILTER_CALLS"
        const val KEY_FAVOURITES_SORT = "FAVOURITES_SORT_ORDER"
        const val KEY_REFERRAL_INFO = "REFERRAL_INFO"
        const val KEY_USER_PHONE_NUMBER = "USER_PHONE_NUMBER"
        const val KEY_CALL_STATUS_TOKEN = "CALL_STATUS_TOKEN"
        const val KEY_DRIVE_AUTHORIZED = "DRIVE_AUTHORIZED"
        const val KEY_BACKUP_ENABLED = "BACKUP_ENABLED"

        const val DISPLAY_FULL_SCREEN = "DISPLAY_FULL_SCREEN"
        const val DISPLAY_BANNER = "DISPLAY_BANNER"

        /** The tabs of a fresh install. */
        @JvmStatic
        fun defaultTabs(): ArrayList<TabItem> = TabItem.defaults()
    }
}
