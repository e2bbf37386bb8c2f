/*
 * Follows a layout choice from the first-run setup through to a live call. The setup's preview
 * container opens LayoutActivity, where the second row is picked. The stored value and the
 * previews on both pages and on the call screen are then checked with centred. centred reads the
 * gravity of a container's first child and masks it to the horizontal bits, so only horizontal
 * centring counts. CallManager is torn down both before and after the call so that call state does
 * not carry over between tests.
 */
package com.zenvovo.phoneapp.ui.activities.layout

import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchSetup
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openNext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The first run's setup page (a fresh install from the launcher) opens the layouts from its call-screen preview; the layout picked
 * there is stored, drawn in both previews, and the next call's card takes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LayoutActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Example: CENTER_HORIZONTAL or TOP masks down to CENTER_HORIZONTAL and counts as centred,
     * while START does not.
     */
    private fun centred(container: ViewGroup) =
        (container.getChildAt(0) as LinearLayout).gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL

    @Test
    fun theLayoutPickedInTheSetupIsTheNextCallsLayout() {
        val setupController = launchSetup()
        val setup = setupController.get()
        idle()
        val preview = setup.findViewById<ViewGroup>(R.id.ccs_preview_container)
        // Before any choice is made, the setup preview is not centred.
        assertEquals(false, centred(preview))

        preview.performClick()
        val activity = openNext(setup, LayoutActivity::class.java)
        // The second layout is the centred "LAYOUT_IPHONE".
        activity.findViewById<RecyclerView>(R.id.layouts_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("LAYOUT_IPHONE", activity.prefs.getCallLayout())
        assertEquals(true, centred(activity.findViewById(R.id.layout_preview_container)))
        // Pausing and resuming the setup page makes it redraw its preview from the stored layout.
        setupController.pause().resume()
        idle()
        assertEquals(true, centred(setup.findViewById(R.id.ccs_preview_container)))

        CallManager.getInstance().tearDown()
        // The bound in-call service receives a new call, which starts the call screen whose card
        // is checked next.
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val screen = TestTelecom.startedScreen()!!
        assertEquals(true, centred(screen.findViewById(R.id.incall_card_container)))
        CallManager.getInstance().tearDown()
    }
}
