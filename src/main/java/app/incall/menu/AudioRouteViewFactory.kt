/*
 * Builds the audio route screen's view binding by inflating its layout and looking up each
 * required child view. It fails fast with an error that names any view it cannot find. Because it
 * implements Function0, it can be passed wherever a no-argument function returning the binding is
 * expected. Each invoke inflates a fresh view tree from the activity's layout inflater.
 */
package app.incall.menu

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.ui.binding.VerificationBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity

class AudioRouteViewFactory(private val activity: AudioRouteActivity) : Function0<VerificationBinding> {
    override fun invoke(): VerificationBinding {
        // The layout is inflated with no parent and attachToRoot false, so the root comes back
        // detached and the caller decides where it goes.
        val rootView = activity.layoutInflater.inflate(R.layout.activity_call_audio_route, null, false)
        // Each lookup casts to the expected widget type. An absent id gives null, which falls
        // through the elvis to missingView and throws, so the binding is never built with a gap. A
        // view with the right id but the wrong type throws ClassCastException instead.
        val earpieceLayout = ViewBindings.findChildViewById<View>(rootView, R.id.audioRouteEarpiece) as LinearLayout? ?: missingView(rootView, R.id.audioRouteEarpiece)
        val phoneLayout = ViewBindings.findChildViewById<View>(rootView, R.id.audioRoutePhone) as LinearLayout? ?: missingView(rootView, R.id.audioRoutePhone)
        val speakerLayout = ViewBindings.findChildViewById<View>(rootView, R.id.audioRouteSpeaker) as LinearLayout? ?: missingView(rootView, R.id.audioRouteSpeaker)
        val selectedIcon = ViewBindings.findChildViewById<View>(rootView, R.id.selectedImageView) as AppCompatImageView? ?: missingView(rootView, R.id.selectedImageView)
        val selectedText = ViewBindings.findChildViewById<View>(rootView, R.id.selectedAudioTitle) as TextView? ?: missingView(rootView, R.id.selectedAudioTitle)
        // Required in the layout, though the binding does not keep it
        ViewBindings.findChildViewById<View>(rootView, R.id.audio_route_options_layout) as LinearLayout? ?: missingView(rootView, R.id.audio_route_options_layout)
        val bluetoothIcon = ViewBindings.findChildViewById<View>(rootView, R.id.bluetoothIcon) as AppCompatImageView? ?: missingView(rootView, R.id.bluetoothIcon)
        val bluetoothLayout = ViewBindings.findChildViewById<View>(rootView, R.id.audioRouteBluetooth) as LinearLayout? ?: missingView(rootView, R.id.audioRouteBluetooth)
        val bluetoothText = ViewBindings.findChildViewById<View>(rootView, R.id.deviceTypeHeader) as TextView? ?: missingView(rootView, R.id.deviceTypeHeader)
        // The root cast assumes the layout's top element is a RelativeLayout. The arguments are
        // positional, so their order must match the VerificationBinding constructor.
        return VerificationBinding(rootView as RelativeLayout, earpieceLayout, phoneLayout, speakerLayout, selectedIcon, selectedText, bluetoothIcon, bluetoothLayout, bluetoothText)
    }

    /**
     * Returns Nothing so it can sit on the right of the elvis and still let each val keep the
     * non-null widget type. The message gives the full resource name rather than the raw integer
     * id.
     */
    private fun missingView(view: View, id: Int): Nothing {
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
