package com.zenvovo.phoneapp.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.telecom.Call
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.incall2.IncomingCallFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openCustomisePage
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Answer styles (Settings, Configuration, "Customise call screen", its call buttons) are locked
 * without pro; with a purchase the style picked answers the next call: the iPhone style by its
 * slider and labelled decline, the Default style by a drag of its answer or decline icon to its end.
 */
@RunWith(RobolectricTestRunner::class)
class AnsweringStyleTest {

    private fun pickStyle(activity: AnsweringStyle, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.answering_style_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The customise page's call-button choice: the answering styles. */
    private fun openStyles(page: CustomizeCallScreenPage): AnsweringStyle {
        page.findViewById<View>(R.id.ccs_call_buttons).performClick()
        return openNext(page, AnsweringStyle::class.java)
    }

    @Test
    fun aLockedStyleStaysLockedUntilAPurchase() {
        val activity = openStyles(openCustomisePage().get())
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        pickStyle(activity, 3)
        assertNull(prefs.getString("ans_style", null))

        // A purchase token marks pro (as the billing flow stores it).
        prefs.edit().putString("is_user_purchased", "token-of-a-purchase").commit()
        pickStyle(activity, 3)
        // MainCallActivity reads this key for the answer screen.
        assertEquals("AS_ASUS", prefs.getString("ans_style", null))
    }

    @Test
    fun theStylePickedFromTheCustomisePageAnswersTheNextCall() {
        val page = openCustomisePage().get()
        PreferenceManager.getDefaultSharedPreferences(page).edit().putString("is_user_purchased", "test-token").commit()
        val styles = openStyles(page)
        // The row named "iPhone" stores the iPhone style.
        val iphone = styles.adapter!!.items.indexOfFirst { it.name == styles.getString(R.string.answer_style_iphone) }
        pickStyle(styles, iphone)
        assertEquals("AS_IPHONE", PreferenceManager.getDefaultSharedPreferences(page).getString("ans_style", null))

        CallManager.getInstance().tearDown()
        val (service, _) = TestTelecom.bindCallService()
        val first = TestTelecom.call("5550100")
        service.onCallAdded(first)
        // Turned sideways and back, the screen comes back with its answer screen.
        val screen = TestTelecom.startedController()!!.recreate().get()
        assertTrue(screen.supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER) is IncomingCallFragment)
        // It lies clear of the caller card, its slider showing.
        val answer = screen.supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER)!!.requireView()
        fun box(view: View) = Rect().apply { view.getGlobalVisibleRect(this) }
        assertTrue(box(screen.findViewById(R.id.slide_to_answer)).height() > 0)
        assertTrue("${box(answer)} ${box(screen.findViewById(R.id.incall_card_name))}", !Rect.intersects(box(answer), box(screen.findViewById(R.id.incall_card_name))))
        // Its decline, reply and remind say what they are.
        assertEquals(listOf("Decline", "Reply", "Remind me"), listOf(R.id.dismiss_call, R.id.message_reply, R.id.remind_me).map { answer.findViewById<TextView>(it).text.toString() })
        // An update of the lone ringing call: nothing to end, no end-and-accept.
        TestTelecom.setState(first, Call.STATE_RINGING)
        assertEquals(View.GONE, answer.findViewById<View>(R.id.end_and_accept).visibility)
        // Answered, then a second call waits: its answer screen offers end-and-accept; decline rejects it.
        TestTelecom.setState(first, Call.STATE_ACTIVE)
        service.onCallAdded(TestTelecom.call("5550111", id = "call-2"))
        FromSetup.waitFor { CallManager.getInstance().callList.size() == 2 }
        val waiting = screen.supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER)!!.requireView()
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.end_and_accept).visibility)
        TestTelecom.requests.clear()
        waiting.findViewById<View>(R.id.dismiss_call).performClick()
        assertTrue(TestTelecom.requests.toString(), "rejectCall" in TestTelecom.requests)
        CallManager.getInstance().tearDown()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDefaultStyleAnswersAndDeclinesByDragAndEndAndAcceptTakesAWaitingCall() {
        val page = openCustomisePage().get()
        PreferenceManager.getDefaultSharedPreferences(page).edit().putString("is_user_purchased", "test-token").commit()
        pickStyle(openStyles(page), 0)
        assertEquals("AS_DEFAULT", PreferenceManager.getDefaultSharedPreferences(page).getString("ans_style", null))

        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        val (service, _) = TestTelecom.bindCallService()
        val first = TestTelecom.call("5550100", Call.STATE_RINGING, "call-1")
        service.onCallAdded(first)
        // Turned sideways and back, the screen comes back with its answer screen.
        val screen = TestTelecom.startedController()!!.recreate().get()
        /** The answer screen, laid out on a phone's screen. */
        fun answerScreen(): View {
            shadowOf(Looper.getMainLooper()).idle()
            val answer = screen.supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER)!!.requireView()
            answer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            answer.layout(0, 0, 1080, 1920)
            return answer
        }
        fun control(id: Int): TextView = answerScreen().findViewById(id)
        /** A finger drags the icon [iconId] onto its end [endId]. */
        fun drag(iconId: Int, endId: Int) {
            val icon = answerScreen().findViewById<View>(iconId)
            val dx = icon.rootView.findViewById<View>(endId).x - icon.x
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx)) {
                val event = MotionEvent.obtain(0L, 0L, action, x, 0f, 0)
                icon.dispatchTouchEvent(event)
                event.recycle()
            }
        }
        fun shows(vararg ids: Int) {
            val shown = ids.map { control(it) }
            assertTrue(shown.map { "${it.text} ${it.isShown} ${it.width}x${it.height}" }.toString(),
                shown.all { it.text.isNotEmpty() && it.isShown && it.width > 0 && it.height > 0 })
            val boxes = shown.map { Rect().apply { it.getGlobalVisibleRect(this) } }
            assertTrue(boxes.toString(), boxes.zipWithNext().none { (a, b) -> Rect.intersects(a, b) })
        }

        // One call rings: remind, reply and ignore show, labelled; end-and-accept does not.
        shows(R.id.remind_me, R.id.message_reply, R.id.ignore_call)
        assertEquals(listOf("Remind me", "Reply", "Ignore"), listOf(R.id.remind_me, R.id.message_reply, R.id.ignore_call).map { control(it).text.toString() })
        assertEquals(View.GONE, control(R.id.end_and_accept).visibility)
        // The answer icon stands out from the white it lies on.
        val icon = (screen.findViewById<ImageView>(R.id.answer_call_icon).drawable as BitmapDrawable).bitmap
        assertNotEquals(Color.WHITE, icon.getPixel(icon.width / 2, icon.height / 2))
        // The answer icon dragged to its end answers.
        drag(R.id.answer_call_icon, R.id.answer_drag_end)
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)

        /** Waits until the call list holds [size] calls. */
        fun calls(size: Int) {
            val until = System.currentTimeMillis() + 5000
            while (CallManager.getInstance().callList.size() != size && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        // Answered, then a second call rings while it is live: end-and-accept in place of ignore.
        TestTelecom.setState(first, Call.STATE_ACTIVE)
        val second = TestTelecom.call("5550111", Call.STATE_RINGING, "call-2")
        service.onCallAdded(second)
        calls(2)
        shows(R.id.remind_me, R.id.message_reply, R.id.end_and_accept)
        assertEquals(View.GONE, control(R.id.ignore_call).visibility)
        // The decline icon dragged to its end declines the waiting call, and telecom takes it away.
        drag(R.id.reject_call_icon, R.id.reject_drag_end)
        assertTrue(TestTelecom.requests.toString(), "rejectCall" in TestTelecom.requests)
        service.onCallRemoved(second)
        calls(1)

        // A third call waits: end-and-accept ends the live call and answers it.
        TestTelecom.requests.clear()
        service.onCallAdded(TestTelecom.call("5550122", Call.STATE_RINGING, "call-3"))
        calls(2)
        control(R.id.end_and_accept).performClick()
        assertTrue(TestTelecom.requests.toString(), TestTelecom.requests.containsAll(listOf("disconnectCall", "answerCall")))
        CallManager.getInstance().tearDown()
    }
}
