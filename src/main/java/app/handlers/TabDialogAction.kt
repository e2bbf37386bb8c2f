/*
 * Fills or opens dialogs for three screens chosen by action: 0 sets up a cancelable block-contact
 * dialog on a ContactDetailActivity builder, 1 sets up a permission dialog on a DialerActivityv2
 * builder, and any other value opens a picker on TabsActivity. The data must match: an
 * AlertDialogBuilder for 0 and 1 and a SettingItem otherwise, and a wrong activity or data type
 * throws ClassCastException. Cases 0 and 1 only configure the given builder and do not show it.
 */
package app.handlers

import app.inject.BaseActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import contacts.ContactDetailActions
import alerts.AlertDialogBuilder
import helpers.TabStyleHelper
import tabdialogs.TabItemsDialogAction
import tabdialogs.TabStyleDialogAction
import settings.SettingItem
import unnamed.AppCallbacks as DialogActionFactory
import unnamed.DialogHelper as DialogButtons
import unnamed.FunctionClickListener
import com.zenvovo.phoneapp.R

class TabDialogAction(private val activity: BaseActivity, private val action: Int) : (Any) -> Unit {
    override fun invoke(data: Any) {
        when(action) {
            0 -> {
                val ref = activity as ContactDetailActivity
                val builder = data as AlertDialogBuilder
                val params = builder.params
                params.cancelable = true
                builder.setTitle(ref.getString(R.string.block_contact_title))
                params.message = ref.getString(R.string.block_contact_message)
                val positiveText = ref.getString(R.string.action_block)
                builder.setPositiveButton(
                    positiveText,
                    FunctionClickListener(ContactDetailActions(ref, 1))
                )
                val negativeText = ref.getString(R.string.action_cancel)
                // The negative button is attached through DialogButtons, which takes the listener
                // from DialogActionFactory.create, the builder and the label.
                DialogButtons.setNegativeButton(
                    DialogActionFactory.create(negativeText, "getString(...)", 0),
                    builder,
                    negativeText
                )
            }
            // Same shape as case 0 but for the dialer screen; params.cancelable is left as it is here,
            // while case 0 sets it to true.
            1 -> {
                val ref = activity as DialerActivityv2
                val builder = data as AlertDialogBuilder
                builder.setTitle(ref.getString(R.string.permission_required_title))
                builder.params.message = ref.getString(R.string.permission_required_message)
                val positiveText = ref.getString(R.string.action_allow)
                builder.setPositiveButton(
                    positiveText,
                    FunctionClickListener(DialerActions(ref, 0))
                )
                val negativeText = ref.getString(R.string.action_later)
                DialogButtons.setNegativeButton(
                    DialogActionFactory.create(negativeText, "getString(...)", 0),
                    builder,
                    negativeText
                )
            }
            else -> {
                val ref = activity as TabsActivity
                val item = data as SettingItem
                // item.id picks the picker: 0 for the default tab, 1 for the tab style; other ids
                // do nothing.
                when (item.id) {
                    0 -> {
                        // Only enabled tabs can be picked as the default tab
                        val enabledTabs = ref.joltPreference.tabs.filterTo(ArrayList()) { it.enabled }
                        // selected indexes into enabledTabs, not the full list: with tabs 1
                        // (enabled), 2 (disabled) and 3 (enabled) and DEFAULT_TAB 3, it is 1; it
                        // is -1 when the stored tab, or defaultTab when unset, is not enabled.
                        val selected = enabledTabs.indexOfFirst {
                            val preference = ref.joltPreference
                            it.id == preference.prefs.getInt("DEFAULT_TAB", preference.defaultTab)
                        }
                        val dialogAction = TabItemsDialogAction(ref, enabledTabs, selected)
                        val builder = AlertDialogBuilder(ref, R.style.AlertDialogCustom)
                        // Back presses and outside touches don't dismiss this dialog.
                        builder.params.cancelable = false
                        // The action fills the builder before create(), so its content is in place
                        // when the dialog is shown.
                        dialogAction(builder)
                        builder.create().show()
                    }
                    1 -> {
                        val styles = TabStyleHelper.getTabStyles(ref)
                        // Same lookup over every style, using TAB_STYLE or defaultTabStyle when
                        // unset; -1 when no style matches.
                        val selected = styles.indexOfFirst {
                            val preference = ref.joltPreference
                            it.id == preference.prefs.getInt("TAB_STYLE", preference.defaultTabStyle)
                        }
                        val dialogAction = TabStyleDialogAction(ref, styles, selected)
                        val builder = AlertDialogBuilder(ref, R.style.AlertDialogCustom)
                        builder.params.cancelable = false
                        dialogAction(builder)
                        builder.create().show()
                    }
                }
            }
        }
    }
}
