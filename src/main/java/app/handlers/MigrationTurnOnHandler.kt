/*
 * Dialog callback that logs CS_MIGRATION_TURN_ON and then simulates a tap on the drawer's buy-pro
 * button, so that button's own click handler does the work.
 */
package app.handlers

import android.content.DialogInterface
import analytics.EventLogger as EventTracker
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class MigrationTurnOnHandler(
    val activity: DialerActivityv2,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        p1 as DialogInterface
        EventTracker.logEvent("CS_MIGRATION_TURN_ON", 1)
        // If the drawer binding or its button is null, nothing is clicked.
        activity.homeDrawerBinding?.buyProButton?.callOnClick()
        return Unit
    }
}
