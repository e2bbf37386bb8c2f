/*
 * Dialog choice handler for one speed-dial slot. Option 0 starts contact picking, and option 1
 * clears the selected slot and saves the whole list as JSON.
 */
package app.handlers

import android.content.DialogInterface
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity

class RemoveSpeedDialListener(private val activity: ManageSpeedDialActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any other which value is ignored.
        when (which) {
            0 -> {
                activity.pickContactLauncher.launch(null)
            }

            1 -> {
                val speedDialList = activity.getPreference().getSpeedDials()
                val indexOfActiveSpeedDial = speedDialList.indexOfFirst { it.series == activity.selectedSeries }
                // Replacing the entry with a SpeedDial that carries only the series empties the
                // slot but keeps its position in the list.
                speedDialList[indexOfActiveSpeedDial] =
                    SpeedDial(series = activity.selectedSeries)
                val preference = activity.getPreference()
                val json = Gson().toJson(speedDialList)
                preference.inner.edit().putString("speed_dial", json).apply()
                // Reloading after the write makes the screen show the cleared slot.
                activity.loadSpeedDials()
            }
        }
    }
}
