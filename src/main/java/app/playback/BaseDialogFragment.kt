package app.playback

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.inject.ComponentInjector
import com.zenvovo.phoneapp.R

/**
 * The base of the app's centred dialogs: the application injects the subclass's fields once, when
 * first attached; [initDialog], called from onCreate, gives the dialog the app's look.
 */
open class BaseDialogFragment : DialogFragment() {

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (context.applicationContext as? ComponentInjector)?.injectMembers(this)
        }
    }

    /** No title bar, a transparent window around the dialog's own card. */
    fun initDialog() {
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
    }
}
