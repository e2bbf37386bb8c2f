/*
 * Inflates the voicemail settings layout with no parent and looks up its toolbar, switch and
 * summary once, while the binding is built.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout activity_voicemail_setting: the voicemail switch ([contentView]) and its summary. */
class VoicemailSettingBinding private constructor(val rootView: View) : ViewBinding {
    /**
     * The lookups run at construction, and the non-null types make a missing id fail here rather
     * than on later use.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val contentView: View = rootView.findViewById(R.id.voicemail_switch)
    val summary: TextView = rootView.findViewById(R.id.voicemail_summary)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is given, so the returned root is attached to nothing, and the caller must
         * place it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoicemailSettingBinding =
            VoicemailSettingBinding(inflater.inflate(R.layout.activity_voicemail_setting, null, false))
    }
}
