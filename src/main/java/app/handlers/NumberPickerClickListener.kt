package app.handlers

import android.content.DialogInterface
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class NumberPickerClickListener(
    val activity: ContactDetailActivity,
    val allNumbers: Array<String>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is the chosen row. It must index into allNumbers, or this throws.
        AppUtils.callNumber(activity, allNumbers[which])
    }
}
