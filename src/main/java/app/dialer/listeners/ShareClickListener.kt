package app.dialer.listeners

import android.app.DatePickerDialog
import android.view.View
import app.dialog.AddProfileDateListener
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.Calendar
import androidx.lifecycle.lifecycleScope
import biz.obretia.callingtunes.modules.dialer.fragments.SearchFragment
import kotlinx.coroutines.launch

/**
 * The clear button of the search page (kind 0): empties the query; pressed again on an empty
 * query it ends the search (the dialer screen goes back to the page that opened it). Kind 1: the
 * add-profile page's date row of a custom time, which opens the date picker.
 */
class ShareClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val activity = target as AddProfileActivity
                val date = activity.startTime ?: Calendar.getInstance().also { activity.startTime = it }
                DatePickerDialog(
                    activity, AddProfileDateListener(activity),
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            else -> {
                val fragment = target as SearchFragment
                val input = fragment.binding.nestedBinding.searchInput
                if (!input.text.isNullOrEmpty()) {
                    input.setText("")
                } else {
                    fragment.lifecycleScope.launch { fragment.delayedDialerRefresh(fragment) }
                }
            }
        }
    }
}
