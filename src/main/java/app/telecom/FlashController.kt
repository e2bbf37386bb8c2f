/*
 * Keeps the torch state for one camera. It picks a camera id lazily, hands out the CameraManager,
 * and switches the torch off while keeping torchOn in step.
 */
package app.telecom

import android.content.Context
import android.hardware.camera2.CameraManager
import kotlinx.coroutines.Job

class FlashController(private val context: Context) {
    var cameraId: String = ""
    var torchOn: Boolean = false
    var job: Job? = null

    fun getCameraManager(): CameraManager? {
        return try {
            context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        } catch (ignored: Exception) {
            null
        }
    }

    fun hasFlashCamera(): Boolean {
        return try {
            // An empty cameraId means none has been chosen yet. The first listed id is cached and
            // reused on later calls, and the result is true only if some id was found.
            if (cameraId.isEmpty()) {
                val ids = getCameraManager()?.cameraIdList
                if (!ids.isNullOrEmpty()) {
                    cameraId = ids[0]
                }
            }
            cameraId.isNotEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun turnOffTorch() {
        try {
            if (hasFlashCamera()) {
                getCameraManager()?.let {
                    try {
                        it.setTorchMode(cameraId, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // torchOn is cleared even when setTorchMode throws, so callers treat the torch
                    // as off after any attempt.
                    torchOn = false
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
