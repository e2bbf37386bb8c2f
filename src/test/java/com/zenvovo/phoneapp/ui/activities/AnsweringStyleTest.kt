package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Answer styles are locked without pro; with a purchase the picked style is stored for the call screen. */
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

    @Test
    fun aLockedStyleStaysLockedUntilAPurchase() {
        val activity = Robolectric.buildActivity(AnsweringStyle::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        pickStyle(activity, 3)
        assertNull(prefs.getString("ans_style", null))

        // A purchase token marks pro (as the billing flow stores it).
        prefs.edit().putString("is_user_purchased", "token-of-a-purchase").commit()
        pickStyle(activity, 3)
        // MainCallActivity reads this key for the answer screen.
        assertEquals("AS_ASUS", prefs.getString("ans_style", null))
    }
}
