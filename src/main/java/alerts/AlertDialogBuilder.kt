package alerts

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app's Material alert dialog builder. [params] gives field-style access to the message,
 * title and cancelable flag (the builder's own AlertParams are private), each write going to the
 * builder.
 */
open class AlertDialogBuilder @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    MaterialAlertDialogBuilder(context, themeResId) {

    inner class Params {
        var message: CharSequence? = null
            set(value) {
                field = value
                setMessage(value)
            }

        var title: CharSequence? = null
            set(value) {
                field = value
                setTitle(value)
            }

        var cancelable: Boolean = true
            set(value) {
                field = value
                setCancelable(value)
            }
    }

    @JvmField
    val params = Params()

    /** Shows [items] as the dialog's list; a tap on one calls [listener] with its position. */
    fun setItemsList(items: Array<out CharSequence>, listener: android.content.DialogInterface.OnClickListener?): AlertDialogBuilder {
        setItems(items, listener)
        return this
    }

    /** Whether back and outside taps close the dialog (the same flag as [params] cancelable). */
    var cancelable: Boolean
        get() = params.cancelable
        set(value) {
            params.cancelable = value
        }
}
