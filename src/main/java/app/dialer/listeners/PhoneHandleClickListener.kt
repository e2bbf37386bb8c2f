/*
 * Dials through the handle at index 1, the second in the list; any exception, including one from a
 * list with fewer than two handles, is printed and shown as a call_failed toast when an activity
 * exists.
 */
package app.dialer.listeners

import android.telecom.PhoneAccountHandle
import android.view.View
import app.analytics.showToast
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R

class PhoneHandleClickListener(private val fragment: DialerFragment, private val phoneHandles: ArrayList<PhoneAccountHandle>) : View.OnClickListener {
    override fun onClick(v: View?) {

        try {

            fragment.dialEnteredOrTopResult(phoneHandles[1])

        } catch (e: Exception) {
            e.printStackTrace()
            fragment.activity?.let { activity ->
                activity.showToast(fragment.getString(R.string.call_failed))
            }
        }

    }

}
