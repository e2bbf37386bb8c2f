/*
 * Turns the favourites toolbar layout into a typed holder. inflate builds the view tree,
 * optionally adds it to the parent and hands it to bind. bind looks up the two required children
 * in order and either returns the holder or throws, naming the first id it could not find.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binds include_favourites_toolbar.xml, the favourites page's toolbar: the toolbar itself and
 * [appt], the compact-view mark beside the title that shows while the list is compact.
 */
class ToolbarBinding2(
    private val rootView: View,
    @JvmField val toolbar: Toolbar,
    @JvmField val appt: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding2 {
            // Inflated with attachToParent false so the root is returned itself; the add happens
            // on the next line, and a null parent with attachToParent true just skips it.
            val root = inflater.inflate(R.layout.include_favourites_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ToolbarBinding2 {
            // Tracks which lookup is in progress so the exception names the view that failed: the
            // toolbar first, then the compact mark once the toolbar is found.
            var missingId = R.id.toolbar
            run lookup@{
                // A root that is itself a Toolbar counts as the toolbar; otherwise it is searched
                // for by id.
                val toolbar = (rootView as? Toolbar ?: rootView.findViewById(R.id.toolbar)) ?: return@lookup
                missingId = R.id.favourites_compact_mark
                val appt = rootView.findViewById<View>(R.id.favourites_compact_mark) ?: return@lookup
                return ToolbarBinding2(rootView, toolbar, appt)
            }
            // Reached only when a lookup left the labelled run early; getResourceName gives the
            // id's readable resource name.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
    }
}
