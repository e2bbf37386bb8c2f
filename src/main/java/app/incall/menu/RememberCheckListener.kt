/*
 * Copies a checkbox's state into a BooleanRef, so any holder of the same ref reads the latest
 * checked value when it needs it.
 */
package app.incall.menu

import android.widget.CompoundButton

class RememberCheckListener(
    private val remember: kotlin.jvm.internal.Ref.BooleanRef,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        remember.element = isChecked
    }
}
