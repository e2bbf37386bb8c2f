package app.tasks

import android.view.View
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity

/**
 * Work posted to a screen's view once a list has been laid out, chosen by [kind]. Kind 3
 * ([target] a [SubscriptionsActivity], [items] its purchase rows): the loading state ends and the
 * products section shows when there is at least one row.
 */
class MultiRunnable(private val kind: Int, private val target: Any, private val items: List<*>) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as SubscriptionsActivity
                if (activity.isFinishing || activity.isDestroyed) return
                activity.hideProgress()
                activity.binding.productsLayout.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
