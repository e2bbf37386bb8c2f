/*
 * Routes a click by its type value to one of six actions on differently typed targets: showing the
 * dialer keypad, closing the profile screen, starting the notes search coroutine, resending an
 * OTP, saving the chosen call waiting sound, or cancelling the assigned-options dialog. Each
 * branch casts the target unchecked, so type and target must be paired at construction.
 */
package app.dialer.listeners

import android.view.View
import app.analytics.showToast
import coroutines.CoroutineLauncher
import app.lifecycle.scopeOf
import app.playback.AssignedOptionsDialog
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import com.zenvovo.phoneapp.R

class NavigationClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Dialer Fragment: Show keypad
                val fragment = target as DialerFragment
                fragment.showKeypad()
            }
            1 -> {
                // Manage Profile Activity: Finish activity
                val activity = target as ManageProfileActivity
                activity.finish()
            }
            2 -> {
                // NotesSearchFragment: launch its coroutine in the fragment's scope
                val fragment = target as NotesSearchFragment
                // A new coroutine object is built on every click with the fragment as host, so
                // repeated clicks start separate runs.
                val coroutine = NotesSearchFragment.NotesSearchCoroutine(host = fragment)
                CoroutineLauncher.launch(
                    coroutineContext = fragment.scopeOf(),
                    coroutine = coroutine,
                )
            }
            3 -> {
                // SmsVerification: Resend OTP
                val verification = target as SmsVerification
                verification.sendOtp()
            }
            4 -> {
                // CallWaitingSoundActivity: Set sound and finish
                val activity = target as CallWaitingSoundActivity
                val editor = activity.joltPreference.sharedPreferences.edit()
                editor.putString("call_waiting_sound", activity.selectedSound)
                // commit writes synchronously, so call_waiting_sound is stored before the toast
                // shows and the activity finishes.
                editor.commit()
                editor.apply()
                activity.showToast(activity.getString(R.string.settings_saved_toast))
                activity.finish()
            }
            else -> {
                // AssignedOptionsDialog: Cancel selection
                val dialog = target as AssignedOptionsDialog
                // The dialog is dismissed before its listener hears Cancel; with no listener set,
                // the dismissal is the only effect.
                dialog.dismiss()
                dialog.listener?.onOptionSelected(AssignedOptionsDialog.Option.Cancel())
            }
        }
    }
}
