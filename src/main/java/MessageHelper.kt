import android.content.Context
import android.widget.Toast

/** Short messages to the user: the string [resId] as a toast. */
object MessageHelper {
    @JvmStatic
    fun show(resId: Int, context: Context) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
    }
}
