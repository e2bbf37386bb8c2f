/*
 * Wraps the add tile of the assigned-contacts grid. The tile exposes no child views, so inflate
 * builds the binding straight from the root, with no lookup or type check.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binds item_assigned_add.xml, the "assign a contact" tile of the assigned-contacts grid. */
class AssignedAddBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AssignedAddBinding {
            val root = inflater.inflate(R.layout.item_assigned_add, parent, false)
            if (attachToParent) parent?.addView(root)
            return AssignedAddBinding(root)
        }
    }
}
