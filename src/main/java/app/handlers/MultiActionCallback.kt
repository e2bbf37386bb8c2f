/*
 * Dispatches one callback value to four kinds of target chosen by actionId, and casts both target
 * and param to the types each branch needs. Id 0 stores a list of sources on the contact detail
 * screen and posts a runnable to its UI thread. Id 1 hands a built AlertDialog to a
 * ContactPickerDialog. Id 2 applies the fix for a troubleshooting entry selected by its id. Any
 * other id replaces a background list with the received categories. A wrong pairing of target or
 * param throws ClassCastException.
 */
package app.handlers

import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.analytics.AppUtils
import app.analytics.openPermissionSettings
import app.utils.ActivityUtils as ContextUtils
import common.PreferenceUtils
import permissions.AppPermissions
import alerts.AlertDialogBuilder
import app.permissions.PermissionRationaleDialog
import app.contacts.ContactPickerDialog
import app.prompts.PermissionDialog
import app.runnables.ActivityRunnable
import calls.CallLogUtils as SystemSettings
import app.ui.callbacks.OptionsDialogBuilder
import app.ui.callbacks.PermissionsListener
import app.utils.AppConfig
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.BubblePermissionListener
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.karumi.dexter.Dexter

class MultiActionCallback(val target: Any, val actionId: Int) : (Any?) -> Unit {
    /**
     * The casts of param to generic types are unchecked, so a wrong element type surfaces only
     * later, where the elements are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?) {
        when (actionId) {
            0 -> {
                val activity = target as ContactDetailActivity
                val sources = param as ArrayList<String>
                with(activity) {
                    // The list is assigned before the runnable is posted, so whatever that
                    // runnable reads already sees it.
                    this.sources = sources
                    runOnUiThread(ActivityRunnable(activity, 3))
                }
            }

            1 -> {
                val dialog = target as ContactPickerDialog
                val alertDialog = param as AlertDialog
                // This only stores the reference; nothing is shown here.
                dialog.alertDialog = alertDialog
            }

            2 -> {
                val activity = target as TroubleshootActivity
                val trouble = param as TroubleshootActivity.Trouble
                // Every fix click is tracked first. An id that matches no branch below then does
                // nothing more.
                Analytics.trackEvent("TRBLSHT_FIX_CLICKED")
                when (trouble.id) {
                    "USE_JOLT_RINGTONE" -> {
                        // This branch only reports and refreshes; it changes no setting itself.
                        ContextUtils.showMessage(activity, activity.getString(R.string.app_ringtone_enabled))
                        activity.refreshList()
                    }

                    "DND_FIX" -> {
                        // Opens the system Do Not Disturb access screen, because that access can
                        // only be granted by the user there.
                        activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                    }

                    "WRITE_SETTINGS" -> {
                        Analytics.trackEvent("TRBLSHT_WRITE_SETTINGS")
                        SystemSettings.openWriteSettings(activity)
                    }

                    "VIBRATION_STYLE" -> {
                        val primaryStyleText = activity.getString(R.string.primary_style)
                        val activeStyleText = activity.getString(R.string.active_style)
                        val styles = listOf(
                            TroubleshootActivity.StyleOption().apply {
                                value = 0
                                label = primaryStyleText
                            },
                            TroubleshootActivity.StyleOption().apply {
                                value = 1
                                label = activeStyleText
                            }
                        )
                        // Selects the option whose value matches the saved VIBRATION_STYLE, which
                        // defaults to 1 or 0 per AppConfig. For example, a saved 1 gives index 1,
                        // and a stored value other than 0 or 1 gives -1.
                        val indexOfFirst =
                            styles.indexOfFirst {
                                it.value == activity.joltPreference.prefs.getInt(
                                    "VIBRATION_STYLE",
                                    if (AppConfig.isActiveVibrationDefault()) 1 else 0
                                )
                            }
                        // The builder is configured by the setup object before create(), the same
                        // order used by the other dialogs in these handlers.
                        val dialogSetup = OptionsDialogBuilder(activity, styles, indexOfFirst)
                        val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                        builder.params.cancelable = false
                        dialogSetup.invoke(builder)
                        builder.create().show()
                    }

                    "NOTIFICATION_PERMISSION" -> {
                        // Below Android 13 notifications need no runtime permission, so nothing
                        // happens on those versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                ContextUtils.showMessage(
                                    activity,
                                    activity.getString(R.string.notification_permission_granted)
                                )
                                activity.refreshList()
                            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                val dialogSetup = PermissionRationaleDialog(activity, 5)
                                val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                                builder.params.cancelable = false
                                dialogSetup.invoke(builder)
                                builder.create().show()
                            } else {
                                // This covers a first request or a denial with "don't ask again";
                                // the launcher's result callback handles the outcome.
                                activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        }
                    }

                    "MI_DEVICE_EXTRA_PER" -> {
                        Analytics.trackEvent("TRBLSHT_MI_PERMSION")
                        activity.openPermissionSettings()
                    }

                    "STORAGE_SETTINGS" -> {
                        Analytics.trackEvent("TRBLSHT_STORAGE_SETTINGS")
                        // Dexter checks all storage permissions in one request and reports the
                        // combined result to PermissionsListener.
                        Dexter.withContext(activity)
                            .withPermissions(AppPermissions.storagePermissions.toMutableList())
                            .withListener(PermissionsListener(activity))
                            .check()
                    }

                    "OBRETIA_NOT_SHOWN" -> {
                        Analytics.trackEvent("TRBLSHT_DEF_DIALER")
                        // From Android 10 the dialer role is requested through RoleManager;
                        // earlier versions use the TelecomManager change-default-dialer intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val roleManager = activity.getSystemService(RoleManager::class.java)!!
                            // No request is made when the role is unavailable or already held, so
                            // nothing visible happens in those cases.
                            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) &&
                                !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
                            ) {
                                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                                // The result returns to the activity under request code 101, the
                                // same code the older path uses.
                                activity.startActivityForResult(intent, 101)
                            }
                        } else {
                            val intent =
                                Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
                                    TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                    activity.packageName
                                )
                            // With no handler for this intent the start throws, and the exception
                            // becomes a toast.
                            try {
                                activity.startActivityForResult(intent, 101)
                            } catch (e: Exception) {
                                AppUtils.showToast(activity, activity.getString(R.string.no_app_found_for_picking))
                            }
                        }
                    }

                    "CALL_BUBBLE" -> {
                        if (Settings.canDrawOverlays(activity)) {
                            // If getPreferences returns null the ?. chain skips the write.
                            // commit() writes synchronously, so the refresh below reads the new
                            // value.
                            PreferenceUtils.getPreferences(activity)
                                ?.edit()
                                ?.putBoolean("call_bubble", true)
                                ?.commit()
                            ContextUtils.showMessage(
                                activity,
                                activity.getString(R.string.enabled)
                            )
                            activity.refreshList()
                        } else {
                            val dialog = PermissionDialog().apply {
                                titleText = activity.getString(R.string.reqd_floating_permission)
                                messageText = activity.getString(R.string.reqd_floating_panel)
                                setConfirmText(activity.getString(R.string.okay))
                                cancelButtonText = activity.getString(R.string.cancel)
                                iconRes = R.drawable.cb_iconfinder_draw_135861
                                trackingLabel = "CallBubblePermission"
                                cancelable = true
                                // Here this refers to the PermissionDialog being built, so the
                                // listener gets the dialog it belongs to.
                                confirmListener = BubblePermissionListener(activity, this)
                            }
                            dialog.show(activity.supportFragmentManager, "bubble_permission")
                        }
                    }
                }
            }

            else -> {
                // The backing list is cleared and refilled in place, so any holder of the same
                // list sees the new categories. A null param throws at the !!.
                val backgrounds = target as Backgrounds
                val categories = param as List<Nothing>?
                val backgroundList = backgrounds.backgroundList
                backgroundList.clear()
                backgroundList.addAll(categories!!)
                backgrounds.updateBackgroundList(
                    backgroundList,
                    AppConfig.getCategorySkipList()
                )
            }
        }
    }
}
