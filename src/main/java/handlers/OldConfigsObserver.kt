package handlers

import androidx.lifecycle.Observer
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/** Observers of the saved call-screen configs, by [kind]. Kind 6: the backgrounds screen's media grid shows them. */
class OldConfigsObserver(private val target: Any, private val kind: Int) : Observer<List<CallScreenConfig>?> {
    override fun onChanged(value: List<CallScreenConfig>?) {
        when (kind) {
            6 -> {
                val adapter = (target as Backgrounds).backgroundAdapter
                adapter.items = value.orEmpty()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
