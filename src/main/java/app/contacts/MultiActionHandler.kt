/*
 * Five unrelated callbacks share one dispatcher keyed by kind. Kind 0 records a contact's
 * organization from a cursor row, and kind 1 requests an integrity token and attaches success and
 * failure listeners. Kind 2 relaunches an activity after a dialog action, kind 3 handles a tapped
 * category, and every other kind prefixes a line with an indent string. Each cast assumes the
 * caller paired kind with the matching value and argument types.
 */
package app.contacts

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import app.background.callbacks.CategoryPickerListener
import app.misc.MultiListener
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import app.dialog.ActionLambda as IntegrityTokenCallback
import app.contacts.ContactOrganization as Organization
import app.utils.ActivityUtils
import app.playback.AddBackgroundSheet
import app.playback.CategoryOptionSheet
import app.listeners.CallbackAdapter
import utils.CollectionsUtil

class MultiActionHandler(val value: Any?, val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any?{
        when(kind){
            0->{
                val map = value as SparseArray<Organization>
                val cursor = p1 as Cursor

                val id =
                    CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID)
                val company =
                    CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Organization.COMPANY)
                val designation =
                    CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Organization.TITLE)

                // A row with both company and title empty is skipped, so the map holds only
                // organizations with at least one field. A later row for the same id replaces the
                // earlier entry.
                if(company.isEmpty() && designation.isEmpty())
                    return Unit

                map.put(id, Organization(company, designation))
                return Unit
            }
            1->{
                val this_ = value as DialerActivityv2
                val it = p1 as StandardIntegrityManager.StandardIntegrityTokenProvider

                // The token request is built with default settings. Its outcome arrives later
                // through the attached listeners, while this branch returns Unit at once.
                it
                    .request(
                        StandardIntegrityManager.StandardIntegrityTokenRequest.builder().build()
                    )
                    .addOnSuccessListener(CallbackAdapter(IntegrityTokenCallback(this_, 1), 3))
                    .addOnFailureListener(MultiListener())
                return Unit
            }
            2->{
                val this_ = value as JoltProPackages
                val it = p1 as DialogInterface

                ActivityUtils.relaunch(this_, null, 3)
                return Unit
            }
            3->{
                val this_ = value as ViewAllCaegories
                val itemAt = p1 as Categories

                // The CAT_ADD item opens the add sheet, with a picker listener bound to the
                // activity, instead of being picked or edited.
                if (itemAt.category_type == "CAT_ADD") {
                    val listener = CategoryPickerListener(this_)
                    AddBackgroundSheet().apply {
                        this.callback = listener
                        show(this_.supportFragmentManager, "add_bs")
                    }
                }else{
                    // In picker mode the chosen category goes back to the calling activity in the
                    // CATEGORY extra with RESULT_OK, and the activity finishes without showing any
                    // sheet.
                    if (this_.actAsPicker) {
                        Intent().apply {
                            putExtra("CATEGORY", itemAt)
                            this_.setResult(Activity.RESULT_OK, this)
                            this_.finish()
                        }
                        return Unit
                    } else {
                        // selectedCategory is set before the options sheet opens, and the activity
                        // itself is the sheet's callback.
                        this_.selectedCategory = itemAt
                        CategoryOptionSheet().apply {
                            callback = this_
                        }.show(this_.supportFragmentManager, "category_options")
                    }
                }
                return Unit
            }
            else->{
                val indent = value as String
                val line = p1 as String

                // For example, the indent "  " and the line "a" give "  a".
                return indent + line
            }
        }
    }
}
