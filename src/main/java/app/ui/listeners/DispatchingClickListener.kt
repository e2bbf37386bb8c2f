/*
 * Runs a screen action when a view is clicked, picked by the integer code given with [target].
 * Each branch first casts the target to the screen type that code expects. Two of these branches
 * leave a screen: code 4 skips backup restore and opens the dialer, and code 5 returns contact
 * selections as an activity result. Codes 1 and 3 open a time picker or a category sheet, and the
 * others close a reminder, forward a remind-me click or dismiss a referral sheet.
 */
package app.ui.listeners

import app.analytics.AppUtils
import app.backup.PreferenceWriter
import app.contacts.ContactInfo
import core.AppContextHolder
import app.dialog.EditProfileTimeListener as TimePickerListener
import analytics.AnalyticsEvent
import app.incall3.InCallAnswerFragment
import app.playback.CategoryPickSheet
import app.playback.ReferralOptionsSheet
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import java.util.Calendar

/**
 * Click listener shared by several screens; [action] selects which screen action runs on [target].
 */
class DispatchingClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The shown flag is cleared before the view is hidden and the listener is told, so
                // onClosed sees the closed state.
                val frag = target as ReminderFragment
                frag.shown = false
                frag.updateVisibility(false)
                frag.listener?.onClosed()
            }

            1 -> {
                val frag = target as EditProfileActivity
                // The calendar is created lazily, and the picker opens at its current hour and
                // minute.
                if (frag.calendar == null) frag.calendar = Calendar.getInstance()
                val listener = TimePickerListener(frag)
                // The chosen time is delivered to a TimePickerListener built on the same activity.
                // The false argument requests a 12-hour picker.
                TimePickerDialog(
                    frag,
                    listener,
                    frag.calendar?.get(Calendar.HOUR_OF_DAY)!!,
                    frag.calendar?.get(Calendar.MINUTE)!!,
                    false
                ).show()
            }

            2 -> {
                val frag = target as InCallAnswerFragment
                // Forwards the click the same way ActionClickListener code 0 does, but for
                // InCallAnswerFragment.
                frag.listener?.remindMe(frag.binding!!.remindMe)
            }

            3 -> {
                val frag = target as AddCategories
                CategoryPickSheet(frag).show(frag.supportFragmentManager, "choose_where")
            }

            4 -> {
                val frag = target as RestoreBackupActivity
                AppUtils.logEvent(AnalyticsEvent("SKIP_RESTORE", 1))

                val app = AppContextHolder.application
                // The preference is written only when the application holder is set, while
                // navigation happens either way.
                if (app != null) {
                    PreferenceWriter.put(AppUtils.getPreferences(app), "INTRO_SHOWN", true)
                }

                val intent = Intent(frag, DialerActivityv2::class.java)
                frag.startActivity(intent)
                // finishAffinity closes this activity and those below it in its task, leaving the
                // dialer.
                frag.finishAffinity()
            }

            5 -> {
                val frag = target as ContactPickerActivity
                val selectedContacts = ArrayList<ContactInfo>()
                val deselectedContacts = ArrayList<ContactInfo>()
                // Each selection key is matched by id against the contacts, and keys with no
                // matching contact are dropped. Selections {5:true, 9:false, 12:true} with no
                // contact id 12 give selected [5] and deselected [9]. If two contacts share an id,
                // only the first is used.
                frag.getContactAdapter().selections.let { selection ->
                    for (i in (0 until selection.size())) {
                        val key = selection.keyAt(i)
                        val value = selection.valueAt(i)
                        val contactInfo = frag.contacts.firstOrNull { it.id == key }
                        if (contactInfo != null) {
                            if (value) {
                                selectedContacts.add(contactInfo)
                            } else {
                                deselectedContacts.add(contactInfo)
                            }
                        }
                    }
                }
                val returnIntent = Intent()
                returnIntent.putExtra("SELECTED_CONTACT", selectedContacts)
                returnIntent.putExtra("DE_SELECTED_CONTACT", deselectedContacts)
                // RESULT_OK is returned even when both lists are empty.
                frag.setResult(Activity.RESULT_OK, returnIntent)
                frag.finish()
            }

            6 -> {
                val frag = target as ActVideoTrimmer
                // The click is handled by a static method on ActVideoTrimmer.
                ActVideoTrimmer.handleClick(frag)
            }

            else -> {
                // Every code other than 0 to 6 ends here; the sheet is dismissed before its
                // listener gets the choice.
                val frag = target as ReferralOptionsSheet
                frag.dismiss()
                frag.listener?.onSelect(ReferralOptionsSheet.ReferralChoice.ForAllChoice)
            }
        }
    }

}
