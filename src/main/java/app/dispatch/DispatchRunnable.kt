package app.dispatch

import E.e_2
import Z9.l_2
import com.google.firebase.firestore.remote.a_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import app.dispatch.u_2

class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val stream = target as a_2
                val state = stream.i
                e_2.E(state == u_2.Backoff, "State should still be backoff but was %s", state)
                stream.i = u_2.Initial
                stream.g()
                e_2.E(stream.d(), "Stream should have started")
            }
            1 -> {
                val trace = target as AppStartTrace
                if (trace.Q == null) {
                    trace.Q = l_2()
                    val startTime = trace.d().a
                    val builder = trace.e
                    builder.u(startTime)
                    builder.v(trace.d().c(trace.Q))
                    trace.f(builder)
                }
            }
            else -> {
                val activity = target as TabsBackgroundActivity
                activity.updateLayout()
            }
        }
    }
}
