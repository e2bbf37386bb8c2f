package app.listeners

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.analytics.AppUtils
import app.data.NotesViewModel
import app.ui.binding.NotesLayoutBinding
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment

/**
 * Click on the notes screen's search bar. Kind 1: leaves the notes list for the search page and
 * hides the bar (the search page has its own field) until back returns to the list.
 */
class SearchClickListener(
    private val kind: Int,
    private val binding: NotesLayoutBinding,
    private val activity: NotesActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                AppUtils.hideView(binding.searchBarCard)
                activity.showFragment(NotesSearchFragment())
                ViewModelProvider(activity)[NotesViewModel::class.java].searchVisibility.value = true
            }
        }
    }
}
