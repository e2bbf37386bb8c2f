/*
 * Inflates the page and wraps it in a Binding that looks up the row views once. onViewCreated then
 * gives each of the four rows a click that starts its own settings activity with no extras. A
 * window insets listener on the root reads the navigation bar's bottom inset each time insets are
 * dispatched and posts a PaddingRunnable with it, so the padding is applied after the listener
 * returns.
 */
package ringtone

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.callbacks2.BindableFragment
import app.callbacks2.PaddingRunnable
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

/**
 * The sound settings page: the app's ringtone, the ringtone of each SIM, the call-waiting sound and
 * the ringer of other apps. The list keeps clear of the navigation bar.
 */
class RingtoneSettingsFragment : BindableFragment() {

    /** Binding of layout fragment_ringtone_settings. */
    class Binding(val root: View) : BindableFragment.ContentBinding {
        override val contentView: View get() = root
        /**
         * Each lookup runs when the Binding is built; an id absent from the layout makes its
         * assignment throw, since these properties are non-null.
         */
        val ringtoneLayout: LinearLayout = root.findViewById(R.id.ringtone_layout)
        val appRow: TextView = root.findViewById(R.id.ringtone_app_row)
        val simRow: TextView = root.findViewById(R.id.ringtone_sim_row)
        val callWaitingRow: TextView = root.findViewById(R.id.ringtone_call_waiting_row)
        val ringerRow: TextView = root.findViewById(R.id.ringtone_ringer_row)
    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var binding: Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        binding = Binding(inflater.inflate(R.layout.fragment_ringtone_settings, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appRow.setOnClickListener { open(RingtoneSettingActivity::class.java) }
        binding.simRow.setOnClickListener { open(SIMRingtonesActivity::class.java) }
        binding.callWaitingRow.setOnClickListener { open(CallWaitingSoundActivity::class.java) }
        binding.ringerRow.setOnClickListener { open(AppRingerActivity::class.java) }
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.post(PaddingRunnable(1, this, bottom))
            // The insets are passed on unchanged rather than consumed.
            insets
        }
    }

    private fun open(screen: Class<*>) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        startActivity(Intent(requireContext(), screen))
    }
}
