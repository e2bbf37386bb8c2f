/*
 * Receives the outcome of a media transformer export for the audio trimmer. It moves both outcomes
 * onto the main thread through the activity's lifecycle scope, so the work is dropped if that
 * scope is cancelled.
 */
package trimmer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExportListener(private val trimmer: ActAudioTrimmer) : Transformer.Listener {
        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
            trimmer.lifecycleScope.launch(Dispatchers.Main) {
                trimmer.progressDialog?.dismiss()
                
                // File.length() returns 0 when the output file does not exist, so a missing file
                // is logged with a zero size.
                val file = File(trimmer.outputPath)
                val fileSizeInBytes = file.length()
                AppUtils.log("File size : ${AppUtils.formatFileSize(fileSizeInBytes)}")

                // The caller gets the output path twice: as the trimmed_video_path extra and as a
                // file URI in the intent data.
                val intent = Intent()
                intent.putExtra("trimmed_video_path", trimmer.outputPath)
                intent.data = android.net.Uri.fromFile(file)
                trimmer.setResult(Activity.RESULT_OK, intent)
                trimmer.finish()
            }
        }

        override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
            trimmer.lifecycleScope.launch(Dispatchers.Main) {
                if (trimmer.progressDialog != null && trimmer.progressDialog!!.isShowing) {
                    trimmer.progressDialog?.dismiss()
                }
                // Unlike onCompleted, this sets no result and does not finish the activity.
                AppUtils.showErrorAlert(trimmer, trimmer.getString(R.string.media_trim_error))
            }
        }
    }
