/*
 * Builds the tab area in one of four preview layouts chosen by the saved DEFAULT_TAB value, then
 * rebuilds the bottom navigation menu from settings.tabs(). onViewCreated binds the root view and
 * clears tabsContainer. It then inflates the chosen layout (0 default, 1 text, 2 full, 3 compact),
 * fills its three slots from the string arrays built up front, and adds it to the container.
 * Layouts 1 to 3 also load a circular avatar per slot through Glide. That avatar is a
 * ContactAvatarDrawable for the "Letter" style and contactsHelper.getAvatarModel otherwise.
 * contactsHelper and settings must be assigned before onViewCreated runs.
 */
package ui.fragments

import avatar.ContactAvatarDrawable
import app.contacts.ContactsHelper
import app.ui.binding.CompactTabsBinding
import app.ui.binding.FullTabsBinding
import app.ui.binding.TextTabsBinding
import app.ui.binding.TabsLayoutBinding
import arrays.ArrayElements
import lanmenia.ResultUtils
import prefs.CallPreferences
import views.ViewFinder
import models.TabItem
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class BottomNavFragment : BaseTabsFragment() {

    /**
     * It is used only when avatarStyle is not "Letter", to build the avatar model for layouts 1 to
     * 3.
     */
    lateinit var contactsHelper: ContactsHelper
    /**
     * It supplies the DEFAULT_TAB and TAB_STYLE values and their defaults, the tab list with its
     * enabled flags, and the id of the selected tab.
     */
    lateinit var settings: JoltPreference
    lateinit var viewBinding: TabsLayoutBinding


    /**
     * Only layout 2 reads these, by slot index 0 to 2, so the array must keep at least three
     * entries.
     */
    val tabIcons =
        arrayOf(R.drawable.hia_history, R.drawable.hia_contacts, R.drawable.hia_voicemail)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomNav = ViewFinder.findView(view, R.id.bottom_navigation_view) as BottomNavigationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_navigation_view))
        val tabsContainer = ViewFinder.findView(view, R.id.tabs_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tabs_container))
        viewBinding = TabsLayoutBinding(view as RelativeLayout, bottomNav, tabsContainer)

        // There is one entry per slot. Every layout loop reads indices 0 to 2, so a shorter array
        // would throw ArrayIndexOutOfBoundsException.
        val tabNames = arrayOf(
            getString(R.string.tabs_recents),
            getString(R.string.tabs_contacts),
            getString(R.string.tabs_voicemail)
        )

        // These are the subtitles for layouts 1 and 2, matched to tabNames by index.
        val tabLongNames = arrayOf(
            getString(R.string.tab_long_calls),
            getString(R.string.tab_long_history),
            getString(R.string.tabs_voicemails)
        )

        // Each layout loop compares this with the literal "Letter"; any other value goes to
        // contactsHelper.getAvatarModel.
        val avatarStyle = CallPreferences.avatarStyle(requireContext())

        // The container is cleared before the new layout is added, so calling onViewCreated again
        // leaves only the newly inflated layout in it.
        viewBinding.tabsContainer.removeAllViews()

        // A value outside 0 to 3 matches no branch, which leaves tabsContainer empty while the
        // menu below is still rebuilt.
        val tabLayout = settings.prefs.getInt("DEFAULT_TAB", settings.defaultTabLayout)

        // Default tab layout
        if (tabLayout == 0) {
            // Only slot 0 combines values: the result of ArrayElements.pick(tabNames) and a
            // string, joined by " • ". Slots 1 and 2 are fixed strings.
            val tabCounts =
                arrayOf("${ArrayElements.pick(tabNames)} • ${getString(R.string.backup_selected_trial)}", getString(R.string.hf_calls_subtitle), getString(R.string.tabs_backup))
            val tabSubtitles = arrayOf(getString(R.string.theme_manager_selected), getString(R.string.icons_subtitle_pack), getString(R.string.about_whats_new_dot))

            // It is inflated without a parent, so the XML root's layout_ attributes are not turned
            // into layout params.
            val tabView = layoutInflater.inflate(R.layout.default_tabs_layout, null, false)

            val tabDesc0 = ViewFinder.findView(tabView, R.id.tab_desc_0) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_desc_0))
            val tabDesc1 = ViewFinder.findView(tabView, R.id.tab_desc_1) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_desc_1))
            val tabDesc2 = ViewFinder.findView(tabView, R.id.tab_desc_2) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_desc_2))
            val tabTitle0 = ViewFinder.findView(tabView, R.id.tab_title_0) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_title_0))
            val tabTitle1 = ViewFinder.findView(tabView, R.id.tab_title_1) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_title_1))
            val tabTitle2 = ViewFinder.findView(tabView, R.id.tab_title_2) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + tabView.resources.getResourceName(R.id.tab_title_2))
            // The cast assumes the inflated root is a LinearLayout; any other root type throws
            // ClassCastException here.
            val tabRoot = tabView as LinearLayout

            val tabTitles = arrayOf(tabTitle0, tabTitle1, tabTitle2)

            val tabDescs = arrayOf(tabDesc0, tabDesc1, tabDesc2)

            // Slot j takes tabCounts[j] as its title and tabSubtitles[j] as its description. For
            // example, slot 1 shows the hf_calls_subtitle string above the icons_subtitle_pack
            // string.
            for (j in 0..2) {
                tabTitles[j].text = tabCounts[j]
                tabDescs[j].text = tabSubtitles[j]
            }

            viewBinding.tabsContainer.addView(tabRoot)

        } else if (tabLayout == 1) {
            val tabViews = TextTabsBinding.inflate(layoutInflater)

            val icons = arrayOf<ImageView>(tabViews.icon1, tabViews.icon2, tabViews.icon3)
            val tabsTitle = arrayOf<TextView>(tabViews.title1, tabViews.title2, tabViews.title3)
            val tabsSubtitle = arrayOf<TextView>(tabViews.subtitle1, tabViews.subtitle2, tabViews.subtitle3)

            for (i in 0..2) {
                tabsTitle[i].text = tabNames[i]
                tabsSubtitle[i].text = tabLongNames[i]

                // The Letter style builds a drawable locally, passing the tab name as both
                // arguments to setName. Other styles ask contactsHelper for a model that Glide
                // loads.
                val imageDrawable: Any? = if (avatarStyle ==  "Letter") {
                    ContactAvatarDrawable(requireContext()).apply { setName(tabNames[i], tabNames[i]) }
                } else {
                    contactsHelper.getAvatarModel(avatarStyle, tabNames[i])
                }

                // An exception thrown while starting one slot's load is printed and logged, and
                // the loop then moves on. One failing avatar therefore leaves the other slots
                // filled.
                try {
                    Glide.with(this)
                        .load(imageDrawable)
                        .circleCrop()
                        .into(icons[i])
                } catch (e: Exception) {
                    e.printStackTrace()
                    ResultUtils.logException(e)
                }
            }

            viewBinding.tabsContainer.addView(tabViews.rootView)

        } else if (tabLayout == 2) {
            val tabViews = FullTabsBinding.inflate(layoutInflater)

            val tabImages = arrayOf<ImageView>(tabViews.icon1, tabViews.icon2, tabViews.icon3)
            val tabImageIcons = arrayOf<ImageView>(tabViews.tabIcon1, tabViews.tabIcon2, tabViews.tabIcon3)
            val tabsTitle = arrayOf<TextView>(tabViews.title1, tabViews.title2, tabViews.title3)
            val tabsSubtitle = arrayOf<TextView>(tabViews.subtitle1, tabViews.subtitle2, tabViews.subtitle3)

            for (i in 0..2) {
                tabsTitle[i].text = tabNames[i]
                tabsSubtitle[i].text  = tabLongNames[i]

                // Layout 2 shows a fixed drawable from tabIcons for each slot, in addition to the
                // avatar.
                tabImageIcons[i].setImageResource(tabIcons[i])

                val imageDrawable: Any? = if (avatarStyle ==  "Letter") {
                    ContactAvatarDrawable(requireContext()).apply { setName(tabNames[i], tabNames[i]) }
                } else {
                    contactsHelper.getAvatarModel(avatarStyle, tabNames[i])
                }

                try {
                    Glide.with(this)
                        .load(imageDrawable)
                        .circleCrop()
                        .into(tabImages[i])
                } catch (e: Exception) {
                    e.printStackTrace()
                    ResultUtils.logException(e)
                }
            }

            viewBinding.tabsContainer.addView(tabViews.rootView)

        } else if (tabLayout == 3) {
            // The compact layout fills only labels and avatars; tabLongNames is not used here.
            val tabViews = CompactTabsBinding.inflate(layoutInflater)

            val icons = arrayOf<ImageView>(tabViews.icon1, tabViews.icon2, tabViews.icon3)
            val tabsTitle = arrayOf<TextView>(tabViews.label1, tabViews.label2, tabViews.label3)

            for (i in 0..2) {
                tabsTitle[i].text = tabNames[i]

                val imageDrawable: Any? = if (avatarStyle ==  "Letter") {
                    ContactAvatarDrawable(requireContext()).apply { setName(tabNames[i], tabNames[i]) }
                } else {
                    contactsHelper.getAvatarModel(avatarStyle, tabNames[i])
                }

                try {
                    Glide.with(this)
                        .load(imageDrawable)
                        .circleCrop()
                        .into(icons[i])
                } catch (e: Exception) {
                    e.printStackTrace()
                    ResultUtils.logException(e)
                }
            }

            viewBinding.tabsContainer.addView(tabViews.rootView)
        }

        // It is applied at the end, after the menu has been rebuilt, because setting it on the
        // cleared menu would find no matching item.
        val selectedTab = settings.selectedTabId()
        val bottomNavigation = viewBinding.bottomNav

        // The stored int is passed straight to labelVisibilityMode, so TAB_STYLE must hold one of
        // BottomNavigationView's label visibility modes.
        bottomNavigation.labelVisibilityMode = settings.prefs.getInt("TAB_STYLE", settings.defaultTabStyle)

        val menu = bottomNavigation.menu
        // The menu is cleared first, so repeated calls rebuild it rather than append duplicate
        // items.
        menu.clear()

        // Rebuild menu based on toggles
        settings.tabs().forEachIndexed { _, tab ->
            if (tab.enabled) {
                menu.add(0, TabItem.menuItemId(tab.id), 0, getString(tab.titleRes()))
                    .setIcon(tab.iconRes())
            }
        }

        // If no added item has this id, for example because that tab is disabled, this call does
        // not change the selection.
        bottomNavigation.selectedItemId = selectedTab
    }
}
