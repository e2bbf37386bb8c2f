package models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenvovo.phoneapp.R

/**
 * One tab of the home screen's bottom bar: which destination ([id]) and whether it is shown.
 * The user's order and choice are stored by JoltPreference.
 */
data class TabItem(
    val id: Int,
    var shown: Boolean = true,
) {
    /**
     * A tab that is shown (only shown tabs appear and can be the default tab). The tab settings set
     * it to say whether the tab may be switched off there; that setting is not stored.
     */
    var enabled: Boolean
        get() = enabledOverride ?: shown
        set(value) {
            enabledOverride = value
        }

    @Transient
    private var enabledOverride: Boolean? = null

    /** The tab's tick in the tab settings. */
    var checked: Boolean
        get() = shown
        set(value) {
            shown = value
        }

    @StringRes
    fun titleRes(): Int = when (id) {
        TAB_RECENTS -> R.string.tabs_recents
        TAB_CONTACTS -> R.string.tabs_contacts
        else -> R.string.tabs_favourites
    }

    @StringRes
    fun labelRes(): Int = titleRes()

    @DrawableRes
    fun iconRes(): Int = when (id) {
        TAB_RECENTS -> R.drawable.ic_call
        TAB_CONTACTS -> R.drawable.ic_person_add
        else -> R.drawable.ic_favourite_off
    }

    companion object {
        const val TAB_RECENTS = 0
        const val TAB_CONTACTS = 1
        const val TAB_FAVOURITES = 2

        /** The bottom-bar menu item of tab [tabId]: the home destination it opens. */
        @JvmStatic
        fun menuItemId(tabId: Int): Int = when (tabId) {
            TAB_RECENTS -> R.id.recentLogsFragment
            TAB_CONTACTS -> R.id.contactsFragment
            else -> R.id.favouritesTab
        }

        /** The tabs of a fresh install, in order: the home's pages that the bar may add. */
        @JvmStatic
        fun defaults(): ArrayList<TabItem> = arrayListOf(
            TabItem(TAB_RECENTS), TabItem(TAB_CONTACTS), TabItem(TAB_FAVOURITES)
        )
    }
}
