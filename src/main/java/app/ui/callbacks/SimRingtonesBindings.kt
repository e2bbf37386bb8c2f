package app.ui.callbacks

import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.binding.ToolbarBinding
import databinding.SimListBinding

/**
 * The SIM ringtones page's binding from its views (the page's binding is [SimListBinding]; the
 * views are found again from [root], which holds them all).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SIMRingtonesBinding(
    root: RelativeLayout,
    issueStub: ViewStub,
    simContainer: LinearLayout,
    toolbar: ToolbarBinding,
): SimListBinding = SimListBinding.bind(root)
