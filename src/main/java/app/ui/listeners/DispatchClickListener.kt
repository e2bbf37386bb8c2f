/*
 * Maps each integer action to one click behaviour on a target that is cast to the type that
 * behaviour needs. Most branches are short: they dismiss a reminder, show a time picker, open
 * support, or build non-cancelable alert dialogs whose content a lambda fills before create(). The
 * action 7 branch is the long path: it makes an output file, shows a progress dialog, then builds
 * a clipped media item and starts a Transformer export, with an export listener registered on the
 * builder. The listener itself keeps no state; everything it changes lives on the targets.
 */
package app.ui.listeners

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.view.ViewGroup
import androidx.media3.transformer.Transformer
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import java.io.File
import java.util.Calendar
import java.util.Collections
import app.dialog.ClickActionListener
import app.dialog.AddProfileTimeListener
import app.incall2.IncallFragment
import app.analytics.AppUtils
import app.prompts.MultiActionLambda
import alerts.AlertDialogBuilder
import app.playback.CategoryOptionSheet
import app.utils.FileUtils
import trimmer.ExportListener
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import app.ui.binding.GroupEditLayout
import app.views.ViewRunnable
import androidx.media3.common.util.Assertions as Preconditions
import app.collect.FixedList
import app.errors.ErrorText
import app.media.MediaEntry
import androidx.media3.common.MediaMetadata as MediaInfo
import app.media.MimeTypeUtils
import androidx.media3.common.util.Util as Timing
import com.zenvovo.phoneapp.R

/**
 * Centralized [View.OnClickListener] for simple click actions.
 *
 * Each [action] value selects a click behaviour.
 * The [target] is cast to the appropriate type at runtime.
 */
class DispatchClickListener(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * Action 1 has no branch of its own, so it falls through to the else branch together with
     * every value above 7 or below 0.
     */
    override fun onClick(v: View?) {
        when (action) {

            0 -> {
                val fragment = target as ReminderHost
                // The host is disabled and its state set to off before its listener hears of the
                // dismissal, so the listener sees the updated state.
                fragment.isEnabled = false
                fragment.updateState(false)
                fragment.listener?.onDismissed()
            }

            2 -> {
                val profileActivity = target as AddProfileActivity

                // With no start date yet, the picker opens at the current time, and the new
                // Calendar is kept on the activity.
                if (profileActivity.startDate == null) {
                    profileActivity.startDate = Calendar.getInstance()
                }
                val timeListener = AddProfileTimeListener(profileActivity)
                // The !! assertions hold because startDate was set just above; the final false
                // asks for a 12-hour clock.
                TimePickerDialog(
                    profileActivity, timeListener,
                    profileActivity.startDate?.get(Calendar.HOUR_OF_DAY)!!,
                    profileActivity.startDate?.get(Calendar.MINUTE)!!,
                    false
                ).show()
            }

            3 -> {
                val dialer = target as DialerActivityv2
                dialer.closeDrawer()
                dialer.startActivity(Intent(dialer, ContactSupport::class.java))
            }

            4 -> {
                val fragment = target as IncallFragment
                fragment.listener?.onCustomize()
            }

            5 -> {
                val groupsFragment = target as GroupsFragment
                // The layout is inflated with the fragment's own inflater, and its binding is
                // passed to the dialog's content lambda along with the fragment.
                val binding = GroupEditLayout.inflate(groupsFragment.layoutInflater)
                val root = binding.inputField
                root.requestFocus()
                // The posted runnable runs only after this click handler returns, which is after
                // show() below has been called.
                root.post(ViewRunnable(root, 3))

                val context = groupsFragment.requireContext()
                val content = MultiActionLambda(0, groupsFragment, binding)
                val dialog = AlertDialogBuilder(context, R.style.AlertDialogCustom)
                // Cancelable is turned off before content.invoke and create(), so the dialog is
                // already built as non-cancelable.
                dialog.params.cancelable = false
                content.invoke(dialog)
                val alertDialog = dialog.create()
                alertDialog.show()
            }

            6 -> {
                val drawer = target as GoogleDriveBackup
                // While a restore is pending, only a toast is shown and no backup is prepared.
                if (drawer.pendingRestore) {
                    drawer.getString(R.string.restore_in_progress).let { message ->
                        AppUtils.showToast(drawer, message)
                    }
                } else {
                    // prepareBackup runs before the folder-choice dialog is built; the two options
                    // 0 and 1 go to its content lambda.
                    drawer.prepareBackup()
                    val options = listOf(0, 1)
                    val content = MultiActionLambda(2, options, drawer)
                    val folderChoiceDialog = AlertDialogBuilder(drawer, R.style.AlertDialogCustom)
                    folderChoiceDialog.params.cancelable = false
                    content.invoke(folderChoiceDialog)
                    folderChoiceDialog.create().show()
                }
            }

            7 -> {
                val rowsFragment = target as ActAudioTrimmer
                if (rowsFragment.isReady) {
                    // prepare() is called before the output directory path is read.
                    FileUtils.prepare()
                    val outputDir = File(FileUtils.getOutputDirectory())
                    // createTempFile needs an existing directory, so any missing folders are made
                    // first.
                    if (!outputDir.exists()) {
                        outputDir.mkdirs()
                    }
                    // This creates an empty file such as "<millis>_ObreTia<random digits>.mp3", so
                    // the following log reports exists() as true.
                    File.createTempFile("${System.currentTimeMillis()}_ObreTia", ".mp3", outputDir).apply {
                        // The temp file's absolute path becomes outputPath, which the Transformer
                        // later writes to.
                        rowsFragment.outputPath = absolutePath
                    }
                    AppUtils.logDebug("outputPath::${rowsFragment.outputPath}${File(rowsFragment.outputPath).exists()}")
                    AppUtils.logDebug("sourcePath::${rowsFragment.sourceUri}")
                    // Playback is paused before the export begins.
                    rowsFragment.player?.playWhenReady = false
                    try {
                        // A failure while setting up the progress dialog is only printed; the
                        // export still goes ahead.
                        rowsFragment.progressDialog = Dialog(rowsFragment).apply { setCancelable(false) }
                        rowsFragment.progressDialog?.setContentView(R.layout.dialog_export_progress)
                        val progressText = rowsFragment.progressDialog?.findViewById<TextView>(R.id.progress_text)
                        rowsFragment.progressDialog?.setCancelable(false)
                        rowsFragment.progressDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // A tap on the progress text is routed to ClickActionListener action 3 on
                        // the trimmer.
                        progressText?.setOnClickListener(ClickActionListener(rowsFragment, 3))
                        rowsFragment.progressDialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The -t value is the clip length, endMs minus startMs: for startMs 2000 and
                    // endMs 5000 it is 3000. This string is only logged here.
                    val command = "-y -ss ${rowsFragment.startMs} -t ${rowsFragment.endMs - rowsFragment.startMs} -i ${rowsFragment.sourceUri} " +
                            "-vn -map 0:a -acodec libmp3lame -ar 44100 -b:a 128k ${rowsFragment.outputPath}"
                    AppUtils.logDebug("command::$command")

                    // Every exception thrown while the media item is built or the export is
                    // started becomes a Result.failure, which is handled below in one place.
                    val result: Result<Unit> = try {
                        // Nothing is set on the DRM builder, so the check below passes and no DRM
                        // settings are attached.
                        val drmBuilder = MediaEntry.DrmSettings.Builder()
                        val subtitles = Collections.emptyList<Nothing>()
                        val emptyEntries = FixedList.EMPTY
                        val liveBuilder = MediaEntry.LiveSettings.Builder()
                        val requestInfo = MediaEntry.RequestInfo.EMPTY
                        val sourceUri = rowsFragment.sourceUri
                        val clippingBuilder = MediaEntry.ClippingConfig.Builder()
                        clippingBuilder.setStart(rowsFragment.startMs * 1000L)
                        clippingBuilder.setEnd(Timing.msToUs(rowsFragment.endMs * 1000L))
                        val clipping = MediaEntry.ClippingConfig(clippingBuilder).toBuilder()
                        // A license URI is only valid together with a DRM scheme
                        Preconditions.checkState(!(drmBuilder.licenseUri != null && drmBuilder.scheme == null))
                        // Without a source URI no local settings are built, and the media entry
                        // gets null for them.
                        val localSettings = if (sourceUri != null) {
                            MediaEntry.LocalSettings(
                                sourceUri, null,
                                if (drmBuilder.scheme != null) MediaEntry.DrmSettings(drmBuilder) else null,
                                subtitles, null, emptyEntries, null, -9223372036854775807L
                            )
                        } else {
                            null
                        }
                        val mediaEntry = MediaEntry(
                            "", MediaEntry.ClippingValues(clipping), localSettings,
                            MediaEntry.LiveSettings(liveBuilder), MediaInfo.EMPTY, requestInfo
                        )

                        val transformerBuilder = Transformer.Builder(rowsFragment)
                        val mimeType = MimeTypeUtils.normalize("audio/mp4a-latm")
                        // If the normalized MIME type is not audio, checkArgument throws, and the
                        // catch below turns that into a failure.
                        Preconditions.checkArgument(MimeTypeUtils.isAudio(mimeType), "Not an audio MIME type: $mimeType")
                        transformerBuilder.setAudioMimeType(mimeType)
                        val exportListener = ExportListener(rowsFragment)
                        // The listener is registered on the builder before build() builds the
                        // transformer.
                        transformerBuilder.addListener(exportListener)
                        // The assignment happens only after the also block returns, so transformer
                        // stays unchanged if it.start(...) throws.
                        rowsFragment.transformer = transformerBuilder.build().also {
                            // start only launches the export, so success here means only that
                            // start returned; later progress reaches the registered
                            // exportListener.
                            it.start(mediaEntry.toMediaItem(), rowsFragment.outputPath)
                        }
                        Result.success(Unit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure(e)
                    }

                    val exception = result.exceptionOrNull()
                    // On failure the exception goes to the crash reporter, the progress dialog is
                    // closed and a toast is shown; on success the dialog stays open.
                    if (exception != null) {
                        ErrorReporter.getInstance().recordException(exception)
                        rowsFragment.progressDialog?.dismiss()
                        AppUtils.showToast(rowsFragment, rowsFragment.getString(R.string.video_export_failed))
                    }
                } else {
                    Toast.makeText(
                        rowsFragment,
                        rowsFragment.getString(R.string.video_export_error) + " " + ErrorText.describe(rowsFragment.errorCode),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // This branch is reached for action 1 and for every value outside 0 and 2 to 7.
                // The sheet is dismissed first, then its callback, if set, gets a ClearAction.
                val bottomSheet = target as CategoryOptionSheet
                bottomSheet.dismiss()
                bottomSheet.callback?.onAction(CategoryOptionSheet.CategoryAction.ClearAction())
            }
        }
    }
}
