package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout

/** Binding of an included app bar (layout include_toolbar) holding its toolbar (@id/toolbar). */
class LayoutToolbarBinding(private val rootView: AppBarLayout, @JvmField val toolbar: Toolbar) : ViewBinding {
    override fun getRoot(): AppBarLayout = rootView
}
