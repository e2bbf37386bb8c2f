/*
 * Checks that the answer-style preview fragment gets its settings object from the app's component
 * and hides or shows "remind me" from the stored preference. A preference is written before the
 * fragment is created. The fragment is then hosted in a plain activity. Its injected settings and
 * the remind_me view are both asserted.
 */
package app.reminder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import answerstyle.AnswerStyles
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * An injected screen: the answer-style preview gets its preferences from the app's component
 * (AppClass injects the fragment when it attaches), and shows "remind me" as the stored setting
 * says.
 */
@RunWith(RobolectricTestRunner::class)
class AnsweringFragmentInjectionTest {

    @Test
    fun theInjectedSettingsHideRemindMe() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        // Written before showPreview so the injected settings read false when the view is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("REMIND_ME", false).commit()

        val fragment = showPreview()

        assertEquals(false, fragment.settings.showRemindMe())
        // Not VISIBLE, so either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.remind_me).visibility)
    }

    @Test
    fun remindMeShowsByDefault() {
        // With no REMIND_ME stored, the default must show the view.
        val fragment = showPreview()
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.remind_me).visibility)
    }

    private fun showPreview(): AnsweringFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The style key selects the fragment through AnswerStyles; the cast fails if that key maps
        // to another type.
        val fragment = AnswerStyles.createFragment("AS_MATERIAL_3") as AnsweringFragment
        // commitNow attaches and creates the view synchronously, so requireView works right after
        // return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "answer_style").commitNow()
        return fragment
    }
}
