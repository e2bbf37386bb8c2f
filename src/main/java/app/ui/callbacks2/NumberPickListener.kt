/*
 * Starts a call to the number in the tapped row. Because which is the row index, numbers must be
 * the same array given to the dialog's setItems. Nothing happens without an activity.
 */
package app.ui.callbacks2

import android.content.DialogInterface
import calls.CallLogUtils
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class NumberPickListener(val fragment: FavouritesFragment, val numbers: Array<String>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.let { CallLogUtils.startCall(it, numbers[which]) }
    }

}
