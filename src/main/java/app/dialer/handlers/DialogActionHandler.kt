/*
 * Runs as a one-argument callback whose action depends on kind. Kind 0 binds a call list for a
 * contact, kind 1 stops an audio recording, kind 2 fills a new-features dialog, and any other kind
 * opens permission settings. Owner and argument are cast per kind, so a wrong type throws
 * ClassCastException.
 */
package app.dialer.handlers

import android.content.Context
import android.content.DialogInterface
import app.backup.FeatureFlags
import app.dialer.adapter.ContactListAdapter
import app.playback.ContactsFragment2
import app.ui.callbacks2.SwitchFunction
import alerts.AlertDialogBuilder
import app.incall.menu.FunctionClickListener
import app.ui.swipe.SwipeCallback
import app.utils.ActivityUtils
import app.utils.ListUtils
import biz.obretia.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import kotlin.jvm.functions.Function1

class DialogActionHandler(
    val owner: Any,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val history = owner as ContactCallHistory
                val list = o as ArrayList<*>?
                val defaultFlags = ContactCallHistory.defaultFlags
                // A fresh ContactListAdapter is stored in history.helper and set on the list view.
                // Its row options go to CallOptionsAction kind 0.
                val options = CallOptionsAction(history, 0)
                val adapter = ContactListAdapter(history, false, options)
                history.helper = adapter
                history.binding.listView.adapter = adapter
                // A null argument submits null; otherwise a copy of the list is submitted.
                history.helper.submitList(if (list != null) ListUtils.copy(list) else null)
                // Drop existing decorations before attaching a fresh one
                while (history.binding.listView.itemDecorationCount > 0) {
                    history.binding.listView.removeItemDecorationAt(0)
                }
                val currentAdapter = history.helper
                // One SwipeCallback becomes the only decoration, and a ListChangeObserver holding
                // that same decoration is registered on the adapter.
                val decoration = SwipeCallback(currentAdapter)
                history.binding.listView.addItemDecoration(decoration)
                history.helper.registerAdapterDataObserver(ListChangeObserver(decoration))
            }
            1 -> {
                val recorder = owner as AudioRecorder
                val dialog = o as DialogInterface
                val flags = AudioRecorder.flags
                recorder.stopRecording()
            }
            2 -> {
                val fragment = owner as ContactsFragment2
                val dialog = o as AlertDialogBuilder
                // The dialog is marked not cancelable, which leaves the OK button, whose click
                // runs SwitchFunction kind 2.
                dialog.params.cancelable = false
                dialog.setTitle("\ud83d\ude80 \ud83d\udd25 \ud83d\ude0e")
                // The message joins two string resources with a blank line, and the second one is
                // formatted with FeatureFlags.featureLabel().
                val message = fragment.getString(R.string.new_features) + "\n\n" + fragment.getString(R.string.features_in_development, FeatureFlags.featureLabel())
                dialog.params.message = message
                val okText = fragment.getString(R.string.btn_ok)
                val switchFunction = SwitchFunction(fragment, 2)
                dialog.setPositiveButton(okText, FunctionClickListener(switchFunction))
            }
            else -> {
                val context = owner as Context
                val dialog = o as DialogInterface
                ActivityUtils.openPermissionSettings(context)
            }
        }
    }
}
