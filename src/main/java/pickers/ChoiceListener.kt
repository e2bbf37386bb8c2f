package pickers

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity

/** The schedule kind picked in the edit-profile list: stored, and the time fields follow it. */
class ChoiceListener(private val activity: EditProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val kinds = EditProfileActivity.TIME_TYPES
        if (which !in kinds.indices) return
        activity.selectedTimeType = kinds[which]
        activity.refreshTimeViews()
    }
}
