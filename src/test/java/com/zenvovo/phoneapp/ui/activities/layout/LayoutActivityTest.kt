package com.zenvovo.phoneapp.ui.activities.layout

import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A call-screen layout picked on the layout page is stored and drawn in the customise page's call-screen preview. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LayoutActivityTest {

    private fun centred(container: FrameLayout) =
        (container.getChildAt(0) as LinearLayout).gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL

    @Test
    fun aPickedLayoutIsStoredAndPreviewed() {
        val activity = Robolectric.buildActivity(LayoutActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, centred(activity.findViewById(R.id.layout_preview_container)))

        // The second layout is the centred "LAYOUT_IPHONE".
        activity.findViewById<RecyclerView>(R.id.layouts_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("LAYOUT_IPHONE", activity.prefs.getCallLayout())
        assertEquals(true, centred(activity.findViewById(R.id.layout_preview_container)))

        val page = Robolectric.buildActivity(CustomizeCallScreenPage::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, centred(page.findViewById(R.id.h27_ccs_preview_container)))
    }
}
