/*
 * Dispatches a callback by kind to one of five actions: deleting category rows by name, blocking
 * every number of the contact on a detail screen, opening the notes editor for a tapped note,
 * finishing the category screen, or handing a referral screen to ActivityUtils.open. Each branch
 * casts target, and p0 where it is used, to its own types and keeps no state.
 * NotesAndCategoryFunction uses kind 3 as the negative button of its update-category dialog, so
 * pressing that button closes the screen.
 */
package app.callbacks4

import android.content.Intent
import android.os.Parcelable
import androidx.sqlite.SQLiteConnection
import app.analytics.AppUtils
import app.utils.ActivityUtils
import app.notes.JoltNote
import calls.CallLogUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

/**
 * kind selects the target type: 0 String? with p0 as SQLiteConnection, 1 ContactDetailActivity, 2
 * NotesFragment, 3 AddCategoriesVideos, any other value ReferralActivity.
 */
class DialogActionFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val finalCategoryName = target as String?
            val connection = p0 as SQLiteConnection

            // Deletes every row whose name equals the bound value, and a null name matches no row.
            // step() runs the statement once, and its result is not checked.
            val _stmt = connection.prepare("DELETE FROM categories where category_name =?")
            try {
                val _bindCategoryName = finalCategoryName
                if (_bindCategoryName == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, _bindCategoryName)
                }
                _stmt.step()
                Unit
            } finally {
                _stmt.close()
            }
        }
        1 -> {
            val finalContactDetailActivity = target as ContactDetailActivity

            // A missing contact or phone list leaves this null, which leads to the no-number
            // toast.
            val finalPhoneNumbers = finalContactDetailActivity
                .contact
                ?.phoneNumbers
                ?.map {
                    it.number
                }

            finalPhoneNumbers?.forEach {
                // Empty numbers are skipped when blocking but are still counted by the check
                // below. A contact whose only number is empty therefore still gets the spam toast.
                if (it.length > 0)
                    CallLogUtils.blockNumber(finalContactDetailActivity, it)
            }

            if (finalPhoneNumbers != null && !finalPhoneNumbers.isEmpty()) {
                AppUtils.showToast(
                    finalContactDetailActivity,
                    finalContactDetailActivity.getString(R.string.contact_added_to_spam_toast)
                )
                // Reached only when the contact had at least one number entry.
                finalContactDetailActivity.populateActionRows()
            } else AppUtils.showToast(
                finalContactDetailActivity,
                finalContactDetailActivity.getString(R.string.no_number_toast)
            )
            Unit
        }
        2 -> {
            val fragment = target as NotesFragment
            // Other inputs are ignored. The editor takes the note as its editing copy.
            if (p0 is JoltNote) {
                val intent = Intent(fragment.context, NotesActivity::class.java)
                // The Parcelable cast selects the Parcelable overload of putExtra for the
                // converted note.
                intent.putExtra("EXISTING_NOTE", note.Note.of(p0) as Parcelable)
                intent.putExtra("NOTE_ACTION", "NOTE_UPDATE")
                fragment.startActivity(intent)
            }
            Unit
        }
        3 -> {
            val finalActivity = target as AddCategoriesVideos
            finalActivity.finish()
            Unit
        }
        else -> {
            // The activity is passed on with null and 3, and ActivityUtils.open decides what to do
            // with them.
            ActivityUtils.open(target as ReferralActivity, null, 3)
            Unit
        }
    }
}
