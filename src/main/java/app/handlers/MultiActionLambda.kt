/*
 * Implements Function1, and kind, fixed at construction, decides what type target is cast to and
 * what input must be. Kinds 0 to 3 each serve one screen. Kind 0 opens a contact data row, 1 shows
 * note search results, 2 starts a package purchase and 3 handles a tap on an assigned contact. Any
 * other kind runs target as a no-argument function. A kind paired with a target or input of the
 * wrong type fails with ClassCastException when invoked.
 */
package app.handlers

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import android.Manifest
import analytics.AnalyticsEvent
import models.JoltPackageItem
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import app.analytics.AppUtils
import contacts.ContactAction
import app.playback.AssignedOptionsDialog
import app.utils.ActivityUtils
import calls.CallLogUtils
import permissions.PermissionRequester

// One-argument callback shared by several screens; [kind] selects which one runs.
class MultiActionLambda(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (this.kind) {
            0 -> {
                val activity = this.target as ContactDetailActivity
                val action = input as ContactAction
                val intent = Intent(Intent.ACTION_VIEW)
                // The URI points at the ContactsContract.Data row for action.dataId and carries
                // its mime type, so the system chooses a handler for that kind of data.
                intent.setDataAndType(
                    ContentUris.withAppendedId(
                        ContactsContract.Data.CONTENT_URI,
                        action.dataId
                    ), action.mimeType
                )
                // setFlags replaces all flags, leaving only FLAG_ACTIVITY_CLEAR_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                try {
                    activity.startActivity(intent)
                } catch (ignored: SecurityException) {
                    // On a SecurityException, a held CALL_PHONE permission leads to one retry.
                    // Otherwise the permission is requested with code 101, and the action is not
                    // repeated here.
                    if (CallLogUtils.hasPermission(
                            activity,
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        // An exception from this retry is not caught by the sibling catch clauses
                        // and leaves invoke.
                        activity.startActivity(intent)
                    } else {
                        PermissionRequester.request(
                            activity, arrayOf(Manifest.permission.CALL_PHONE),
                            101
                        )
                    }
                } catch (ignored: ActivityNotFoundException) {
                    // No installed app handles the intent, so the user gets a toast.
                    AppUtils.showToast(activity, activity.getString(R.string.appNotSupportedAction))
                } catch (e: Exception) {
                    // Any other failure is passed to CallLogUtils.logError with the activity.
                    CallLogUtils.logError(activity, e)
                }
            }

            1 -> {
                val fragment = this.target as NotesSearchFragment
                val results = input as List<AssignedContacts>
                var noResultsVisible = false
                // The placeholder shows only for empty results while the search box holds text.
                // Empty results with "ab" typed show it; empty results with an empty box hide it.
                if (!results.isEmpty()) {
                    noResultsVisible = false
                } else {
                    val etSearch = fragment.binding.searchContainer.searchBox
                    noResultsVisible = if (ActivityUtils.textOf(etSearch).length <= 0) {
                        false
                    } else {
                        true
                    }
                }
                AppUtils.setVisible(fragment.binding.placeholder, noResultsVisible)
                // The list is submitted in every case, including when it is empty.
                fragment.adapter.submitList(results)
            }

            2 -> {
                val packages = this.target as JoltProPackages
                val item = input as JoltPackageItem
                // The event name is built from the package id; id "gold" gives
                // "PACK_CLICKED_gold".
                AppUtils.trackEvent(AnalyticsEvent("PACK_CLICKED_" + item.packageId, 1))
                packages.launchPurchaseFlow(item)
            }

            3 -> {
                val screen = this.target as ViewAllAssignedContacts
                val contact = input as AssignedContacts
                // The "ASSIGNED_ADD" db_id marks the add entry, not a real contact, and opens the
                // contact picker with no input.
                if (contact.db_id == "ASSIGNED_ADD") {
                    try {
                        AppUtils.trackEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER", 1))
                        screen.contactPickerLauncher.launch(null)
                    } catch (e2: Exception) {
                        // A launch failure is printed and shown as a generic error toast.
                        e2.printStackTrace()
                        AppUtils.showToast(screen, screen.getString(R.string.something_went_wrong))
                    }
                } else {
                    // A real contact opens an options dialog whose choices go to a listener bound
                    // to this screen and contact.
                    val contactActionListener = ViewAllAssignedContacts.ContactActionListener(
                        screen,
                        contact
                    )
                    val assignedOptionsDialog = AssignedOptionsDialog()
                    assignedOptionsDialog.listener = contactActionListener
                    assignedOptionsDialog.show(screen.supportFragmentManager, "assigned_option")
                }
            }

            else -> {
                // For any kind outside 0 to 3, target must be a no-argument function, and input is
                // ignored.
                val update = this.target as Function0<Unit>
                update.invoke()
            }
        }
    }
}
