package actions

import android.content.Intent
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity

/**
 * A dialog button's action on the customise-call-screen page. Kind 1: opens the choice between
 * full-screen and banner calls, where the custom call screen is enabled or disabled.
 */
class ContextAction(private val page: CustomizeCallScreenPage, private val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        when (kind) {
            1 -> page.startActivity(Intent(page, DisplayIncomingCallAsActivity::class.java))
        }
    }
}
