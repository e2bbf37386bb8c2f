package app.common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts of a string resource. */
object Toaster {
    @JvmStatic
    fun show(@StringRes message: Int, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
