/*
 * Any dialog button, whatever its which value, only calls the activity's dismissDialogs; the
 * dialog argument is ignored.
 */
package app.incall.menu

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class EndCallOnClick(private val activity: MainCallActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.dismissDialogs()
    }
}
