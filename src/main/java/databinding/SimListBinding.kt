/*
 * Binds the SIM ringtones screen: the container that holds the SIM rows, the toolbar and a
 * ViewStub for the issues panel. bind checks the stub first and gives it the issues layout when
 * none is set, so a later stub inflate yields the panel that IssueLayoutBinding.bind expects. It
 * then finds the SIM container and passes the toolbar container to ToolbarBinding.bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.zenvovo.phoneapp.R

/**
 * Binding of activity_sim_ringtones.xml: the SIM cards' list (@id/sim_slot_container), the included
 * toolbar and the issues panel's stub (@id/issues_stub, inflating layout_issues).
 */
class SimListBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val simContainer: LinearLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val issueStub: ViewStub,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SimListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SimListBinding {
            val root = inflater.inflate(R.layout.activity_sim_ringtones, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): SimListBinding {
            // The stub is found and checked first, so a missing issues_stub is reported before the
            // container or the toolbar. ViewStub.inflate fails on a layout resource of 0; the next
            // step avoids that by filling in layout_issues, while any layout set in the XML is
            // kept.
            val stub = root.findViewById<ViewStub>(R.id.issues_stub)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.issues_stub))
            // The panel the stub stands for, as on the ringtone setting page.
            if (stub.layoutResource == 0) stub.layoutResource = R.layout.layout_issues
            return SimListBinding(
                root as RelativeLayout,
                root.findViewById(R.id.sim_slot_container)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.sim_slot_container)),
                ToolbarBinding.bind(
                    root.findViewById(R.id.toolbar_layout)
                        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.toolbar_layout))
                ),
                stub,
            )
        }
    }
}
