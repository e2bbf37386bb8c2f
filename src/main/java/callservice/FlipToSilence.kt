package callservice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.telecom.Call
import androidx.preference.PreferenceManager

/**
 * "Flip to silence" (the "flip_to_silence" setting): while [call] rings, the accelerometer is
 * listened to, and a phone turned face down has its ringing silenced by [silence]. Listening ends
 * once the call stops ringing or has been silenced.
 */
class FlipToSilence private constructor(
    private val sensors: SensorManager,
    private val call: Call,
    private val silence: () -> Unit,
) : Call.Callback(), SensorEventListener {

    /** The phone was seen not lying face down while the call rang, so lying face down now is a flip. */
    private var turnedUp = false

    override fun onSensorChanged(event: SensorEvent) {
        if (event.values[2] > -FACE_DOWN_GRAVITY) {
            turnedUp = true
        } else if (turnedUp) {
            stop()
            silence()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onStateChanged(call: Call, state: Int) {
        if (state != Call.STATE_RINGING) stop()
    }

    private fun stop() {
        sensors.unregisterListener(this)
        call.unregisterCallback(this)
    }

    companion object {
        /** Gravity (m/s²) into the screen past which the phone lies face down. */
        private const val FACE_DOWN_GRAVITY = 8f

        /** Listens for a flip while [call] rings, when the setting is on and the phone has an accelerometer. */
        @JvmStatic
        fun watch(context: Context, call: Call, silence: () -> Unit) {
            if (call.state != Call.STATE_RINGING) return
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flip_to_silence", false)) return
            val sensors = context.getSystemService(SensorManager::class.java) ?: return
            val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
            val watcher = FlipToSilence(sensors, call, silence)
            call.registerCallback(watcher)
            sensors.registerListener(watcher, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }
}
