package previews

import android.view.LayoutInflater
import android.view.View
import com.zenvovo.phoneapp.R

/**
 * The sample incoming call drawn in the call-screen layout [layoutKey] (a CALL_LAYOUT value):
 * centred layouts put the caller in the middle, the others at the start.
 */
fun LayoutInflater.inflateLayoutPreview(layoutKey: String): View {
    val layout = if (isCentredLayout(layoutKey)) R.layout.layout_preview_center else R.layout.layout_preview_start
    return inflate(layout, null, false)
}

/** Whether the call-screen layout [layoutKey] puts the caller in the middle (the in-call card follows it too). */
fun isCentredLayout(layoutKey: String): Boolean =
    layoutKey in setOf("LAYOUT_IPHONE", "LAYOUT_MATERIAL_3", "LAYOUT_MINIMAL", "LAYOUT_HUAWEI")

/** The sample caller's photo of the previews. */
fun sampleContactImage(): Int = R.drawable.contacts_celeste
