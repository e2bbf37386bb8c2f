package app.handlers

import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity

/** The speed-dial list's row callback: a tapped key goes to [activity] to assign or change. */
class MultiPurposeCallback(private val activity: ManageSpeedDialActivity) : (SpeedDial) -> Unit {
    override fun invoke(speedDial: SpeedDial) {
        activity.onSpeedDialClicked(speedDial)
    }
}
