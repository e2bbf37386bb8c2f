/*
 * Dialog callback that casts its argument to DialogInterface, logs the CS_MIGRATION_CLOSE event
 * and returns Unit.
 */
package app.handlers

import android.content.DialogInterface
import analytics.AnalyticsEvent
import app.analytics.AppUtils

class MigrationCloseHandler : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        p1 as DialogInterface
        AppUtils.execute(AnalyticsEvent("CS_MIGRATION_CLOSE", 1))
        return Unit
    }
}
