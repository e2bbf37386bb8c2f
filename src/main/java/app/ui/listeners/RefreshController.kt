package app.ui.listeners

import android.os.Handler
import android.os.Looper

/**
 * Repeats [refreshAction] every [intervalMs] while [running]. The posted tasks set [running]
 * before the first refresh and refresh again only while it stays set.
 */
class RefreshController(
    private val refreshAction: Runnable,
    private val intervalMs: Long = 1000L,
    private val handler: Handler = Handler(Looper.getMainLooper()),
) {
    @Volatile
    var running = false

    private val tick = Runnable { refresh(this) }

    /** Stops the refreshes. */
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    companion object {
        /** Runs one refresh now and, while the controller runs, schedules the next. */
        @JvmStatic
        fun refresh(controller: RefreshController) {
            controller.refreshAction.run()
            controller.handler.removeCallbacks(controller.tick)
            if (controller.running) {
                controller.handler.postDelayed(controller.tick, controller.intervalMs)
            }
        }
    }
}
