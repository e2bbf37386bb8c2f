package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Puts a second (negative) button on a dialog builder: [text] is its label and [action] gets the
 * clicked dialog (AppCallbacks.createHandler gives one that only checks it); the dialog closes on
 * the click as every button's does. The builder is returned; nothing is shown here, the caller
 * creates and shows the dialog. The names are the callers' several names for the one operation.
 */
object DialogHelper {

    @JvmStatic
    fun <B : AlertDialog.Builder> addNegativeButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B {
        builder.setNegativeButton(text, HandleClickListener(action))
        return builder
    }

    @JvmStatic
    fun <B : AlertDialog.Builder> addButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> applyButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> applyNegativeButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> setNegativeButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> attachTo(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> bind(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> show(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> showAlert(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> showDialog(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> setButton(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> setNegative(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> addNegative(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    @JvmStatic
    fun <B : AlertDialog.Builder> add(action: (Any) -> Unit, builder: B, text: CharSequence?): B =
        addNegativeButton(action, builder, text)

    /** The click action for a button labelled [text]: it only checks that it got the dialog. */
    @JvmStatic
    fun listenerFor(text: String, tag: String, kind: Int): NullCheckAction = NullCheckAction(kind)

    /** The same action as a dialog click listener. */
    @JvmStatic
    fun clickListener(action: (Any) -> Unit): DialogInterface.OnClickListener = HandleClickListener(action)
}
