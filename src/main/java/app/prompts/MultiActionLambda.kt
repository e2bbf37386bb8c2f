package app.prompts

import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import app.ui.binding.GroupEditLayout
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * Fills a dialog for a screen, chosen by [kind]; the caller makes it non-cancelable and shows it.
 * Kind 0 ([first] a [GroupsFragment], [second] its [GroupEditLayout]): a new group, named in the
 * field, is created and the groups reloaded. Kind 2 ([first] the option values, [second] a
 * [GoogleDriveBackup]): which networks the backup may use (the "WIFI_CELLULAR_INFO" setting).
 */
class MultiActionLambda(private val kind: Int, private val first: Any?, private val second: Any?) : (AlertDialogBuilder) -> Unit {
    override fun invoke(dialog: AlertDialogBuilder) {
        when (kind) {
            0 -> {
                val fragment = first as GroupsFragment
                val binding = second as GroupEditLayout
                dialog.setTitle(R.string.new_group_title)
                dialog.setView(binding.root)
                dialog.setPositiveButton(R.string.create) { _, _ ->
                    val name = binding.inputField.text.toString().trim()
                    if (name.isEmpty()) {
                        AppUtils.showToast(fragment.requireContext(), fragment.getString(R.string.group_name_empty))
                    } else {
                        AppUtils.ensureBackgroundThread {
                            fragment.contactsHelper.createNewGroup(name)
                            fragment.activity?.runOnUiThread { fragment.viewModel.getAllGroups() }
                        }
                    }
                }
                dialog.setNegativeButton(android.R.string.cancel, null)
            }
            2 -> {
                val options = (first as List<*>).map { it as Int }
                val activity = second as GoogleDriveBackup
                val helper = activity.backupHelper
                val current = helper.prefs.getInt("WIFI_CELLULAR_INFO", 1)
                val labels = options.map { helper.wifiCellularText(it) }.toTypedArray()
                dialog.setTitle(R.string.backup_network)
                dialog.setSingleChoiceItems(labels, options.indexOf(current)) { d, which ->
                    helper.prefs.edit().putInt("WIFI_CELLULAR_INFO", options[which]).apply()
                    // The periodic backup is planned again with the new network rule.
                    helper.scheduleBackup()
                    activity.updateSettingsViews()
                    d.dismiss()
                }
                dialog.setNegativeButton(android.R.string.cancel, null)
            }
        }
    }
}
