package app.ui.adapter

import android.view.View
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import settings.RingerOption

/**
 * A tap on a ringer option's card (kind 1) makes it the chosen one on AppRingerActivity; the
 * cards are drawn again so the chosen one shows checked. Save stores it.
 */
class RingerOptionClickListener(
    private val kind: Int,
    private val activity: AppRingerActivity,
    private val option: RingerOption,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.selectedRinger != option.id) {
            activity.selectedRinger = option.id
            activity.renderOptions()
        }
    }
}
