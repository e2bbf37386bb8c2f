/*
 * Clears the dialed number on long press, passes an empty string to handleDialInput, and returns
 * true to consume it.
 */
package app.dialer.listeners

import android.view.View
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment

class ClearLongClickListener(private val fragment: DialerFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {

        fragment.binding.dialedNumber.setText(null)
        fragment.handleDialInput("")

        return true
    }


}
