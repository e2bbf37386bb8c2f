package listeners

import android.content.Intent
import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.AppSetup

/**
 * A click whose action [kind] picks. Kind 3: the setup screen's action button, which ends the
 * setup and opens the home screen in a new task.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                val activity = target as AppSetup
                activity.startActivity(
                    Intent(activity, DialerActivityv2::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                activity.finish()
            }
        }
    }
}
