/*
 * Blinks the torch by alternating FlashController's on and off steps until the calling scope is
 * cancelled.
 */
package app.telecom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Toggles the torch every 300 ms while the scope is active.
suspend fun runFlashLoop(scope: CoroutineScope, controller: FlashController) {
    while (scope.isActive) {
        if (controller.torchOn) {
            controller.turnOffTorch()
        } else {
            try {
                if (controller.hasFlashCamera()) {
                    controller.getCameraManager()?.let {
                        try {
                            it.setTorchMode(controller.cameraId, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The flag is set even if setTorchMode failed, so the next pass calls
                        // turnOffTorch. Each state lasts one 300 ms delay, which gives a 600 ms
                        // on-off cycle.
                        controller.torchOn = true
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        delay(300L)
    }
}
