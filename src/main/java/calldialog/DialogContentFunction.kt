package calldialog

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/**
 * Fills a dialog builder. Kind 3: the recorder is closed while still recording; the positive
 * button stops the recording and returns the file (as the done button does when not recording),
 * the negative one keeps recording.
 */
class DialogContentFunction(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            else -> {
                val recorder = target as AudioRecorder
                val builder = arg as AlertDialog.Builder
                builder.setMessage(recorder.getString(R.string.recorder_stop_to_finish))
                builder.setPositiveButton(recorder.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    recorder.stopRecording()
                    val file = recorder.recordedFile
                    recorder.setResult(
                        if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                        Intent().apply { if (file != null) putExtra(AudioRecorder.EXTRA_MEDIA_FILE, file.absolutePath) },
                    )
                    recorder.finish()
                }
                builder.setNegativeButton(recorder.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            }
        }
    }
}
