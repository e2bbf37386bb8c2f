/*
 * Wraps the all-categories page's grid and its toolbar include, and can only be obtained by
 * inflating the layout through the companion. The companion inflates detached and adds the root to
 * the parent only when asked. It then finds the grid under the categories_grid id and wraps the
 * toolbar_layout include with ToolbarBinding.bind.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binds categories_grid.xml, the page of all categories: the toolbar ([includedItem]) over the
 * grid ([listView]); the same views as [ListContainerBinding], with the layout to inflate.
 */
class CategoriesGridBinding private constructor(
    @JvmField val root: LinearLayout,
    @JvmField val listView: RecyclerView,
    @JvmField val includedItem: ToolbarBinding,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CategoriesGridBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CategoriesGridBinding {
            val view = inflater.inflate(R.layout.categories_grid, parent, false)
            // parent?. turns a null parent into a no-op even when attachToParent is true; the
            // binding is still returned, unattached.
            if (attachToParent) parent?.addView(view)
            return CategoriesGridBinding(
                view as LinearLayout,
                view.findViewById(R.id.categories_grid),
                ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
            )
        }
    }
}
