package com.zenvovo.phoneapp.modules.incallui

import adapters.CategoriesAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.playback.ContactSetupDialog
import com.google.android.exoplayer2.ui.PlayerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.openPersonalisePage
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import com.zenvovo.phoneapp.ui.activities.background.OneContact
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import com.zenvovo.phoneapp.ui.activities.morecustomization.personaliseEntry
import com.zenvovo.phoneapp.ui.activities.morecustomization.pickFont
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.BaseRequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import org.robolectric.Shadows.shadowOf

/**
 * A ringing call given to the call service opens the in-call screen with the caller's name and
 * number and the answer screen in place of the call buttons; sliding it to answer stops the ringing,
 * the answered call brings the call buttons back, and the end button goes through the Call.
 * With custom call screens on, each caller's call shows the call screen given to them on the
 * backgrounds screen, with the blur, tint and font chosen on the personalise page; a call waiting
 * brings its caller's own.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallScreenTest {

    @Before
    fun setUp() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        TestTelecom.contact("Ann Lee")
    }

    @After
    fun tearDown() = statusBar(false)

    /** Robolectric's system UI shows a standard status bar, or none (its default), on the screens opened after. */
    private fun statusBar(shown: Boolean) {
        val systemUi = Class.forName("org.robolectric.shadows.SystemUi")
        val behavior = ReflectionHelpers.getStaticField<Any>(systemUi, if (shown) "STANDARD_STATUS_BAR" else "NO_STATUS_BAR")
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
            ReflectionHelpers.ClassParameter(Class.forName("org.robolectric.shadows.SystemUi\$StatusBarBehavior"), behavior))
    }

    /** The colour [view] shows at its centre. */
    private fun shownColour(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anIncomingCallShowsTheCallerAndIsAnsweredAndEnded() {
        // The app's ringer, whose ringtone service vibrates for the call.
        pickAppRinger()
        // The phone shows its status bar (Robolectric's system UI has none unless asked).
        statusBar(true)
        val (service, ringtone) = TestTelecom.bindCallService()
        val call = TestTelecom.call("5550100")
        service.onCallAdded(call)
        val activity = TestTelecom.startedScreen()!!

        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.incall_card_name).text.toString())
        assertEquals("5550100", activity.findViewById<TextView>(R.id.incall_card_number).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.incall_answer_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.incall_bottom_bar_container).visibility)
        assertTrue(ringtone.isVibrating())
        // The name sits below the status bar.
        val bar = ViewCompat.getRootWindowInsets(activity.window.decorView)!!.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val name = IntArray(2).also { activity.findViewById<View>(R.id.incall_card_name).getLocationOnScreen(it) }[1]
        assertTrue("bar $bar, name at $name", bar > 0 && name >= bar)
        // The answer end shows the answer symbol; neither it nor the thumb looks like the decline end.
        val decline = shownColour(activity.findViewById(R.id.reject_call_icon))
        val answer = shownColour(activity.findViewById(R.id.answer_call_icon))
        assertTrue(Integer.toHexString(answer), answer != Color.WHITE && Color.alpha(answer) == 255 && answer != decline)
        assertNotEquals(decline, shownColour(activity.findViewById(R.id.in_call_answer_thumb_icon)))

        TestTelecom.slideToAnswer(activity)
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)
        assertFalse(ringtone.isVibrating())

        TestTelecom.setState(call, Call.STATE_ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.incall_answer_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.incall_bottom_bar_container).visibility)

        activity.findViewById<View>(R.id.incall_bar_end_call).performClick()
        assertTrue(TestTelecom.requests.toString(), "disconnectCall" in TestTelecom.requests)
    }

    @Test
    fun aCallThatStartsWaitingWhileTheScreenIsAwayIsAnsweredWhenItComesBack() {
        val (service, _) = TestTelecom.bindCallService()
        val first = TestTelecom.call("5550100")
        service.onCallAdded(first)
        val screen = TestTelecom.startedController()!!
        TestTelecom.setState(first, Call.STATE_ACTIVE)
        // Home: the screen is away when a second call starts waiting, and comes back.
        screen.pause().stop()
        service.onCallAdded(TestTelecom.call("5550111", id = "call-2"))
        FromSetup.waitFor { CallManager.getInstance().callList.size() == 2 }
        screen.restart().resume()
        val answer = screen.get().supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER)?.view
        assertTrue(answer?.isShown == true)
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.incall_bottom_bar_container).visibility)
        // A live call to end: end-and-accept in place of ignore.
        assertEquals(View.VISIBLE, answer!!.findViewById<View>(R.id.end_and_accept).visibility)
        assertEquals(View.GONE, answer.findViewById<View>(R.id.ignore_call).visibility)
        CallManager.getInstance().tearDown()
    }

    @Test
    fun aRingingCallsAnswerScreenComesBackSidewaysAndAnswers() {
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val screen = TestTelecom.startedController()!!
        RuntimeEnvironment.setQualifiers("+land")
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(MainCallActivity.TAG_ANSWER)?.view?.isShown == true)
        TestTelecom.slideToAnswer(screen.get())
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)
        CallManager.getInstance().tearDown()
    }

    /** Backgrounds' "Assign to a contact" for [contact], then the setup sheet's [row], its media [pick], and save. */
    private fun assign(screen: Backgrounds, contact: Uri, row: Int, pick: (Intent) -> Unit) {
        screen.findViewById<View>(R.id.assign_contact_text).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(contact))
        FromSetup.idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("set_something") as ContactSetupDialog
        sheet.requireView().findViewById<View>(row).performClick()
        pick(shadowOf(screen).nextStartedActivityForResult.intent)
        FromSetup.waitFor { sheet.assignedContacts.hasScreen() }
        sheet.requireView().findViewById<View>(R.id.setup_save).performClick()
        FromSetup.waitFor { !sheet.isAdded }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachCallerShowsTheirOwnCallScreenWithTheChosenLook() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        OneContact.register()
        // Past the trial, custom backgrounds and the pro fonts need pro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        // Ann's picture, and Bob's category: a video of the user's.
        val picture = File(app.filesDir, "ann.png").apply {
            outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val clip = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        runBlocking(Dispatchers.IO) {
            DhunDb.getDatabase(app).categoriesDao().insert(Categories(category_images = clip.absolutePath, category_name = "Clips",
                category_owner = "category_owner_user", category_type = "category_custom"))
        }

        // Settings, Configuration, Customise call screen: its top message turns custom call screens on.
        val setup = FromSetup.setup()
        setup.findViewById<View>(R.id.customize_top_message).performClick()
        FromSetup.idle()
        // Its Background, Backgrounds: the picture for Ann, the video category for Bob.
        val backgrounds = FromSetup.backgrounds(setup)
        assign(backgrounds, OneContact.uri, R.id.setup_image) { shadowOf(backgrounds).receiveResult(it, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture))) }
        assign(backgrounds, OneContact.bobUri, R.id.setup_category) { picker ->
            val categories = Robolectric.buildActivity(ViewAllCaegories::class.java, picker).setup().get()
            val list = categories.findViewById<RecyclerView>(R.id.categories_grid)
            FromSetup.waitFor { (list.adapter as? CategoriesAdapter)?.items?.any { it.category_name == "Clips" } == true }
            FromSetup.tapRow(list, (list.adapter as CategoriesAdapter).items.indexOfFirst { it.category_name == "Clips" })
            shadowOf(backgrounds).receiveResult(picker, shadowOf(categories).resultCode, shadowOf(categories).resultIntent)
        }

        // Settings, Appearance, Personalize: blur and tint "High", the font "Serif".
        val personalise = openPersonalisePage().get()
        personaliseEntry(personalise, 6).let { it.listView.performItemClick(it.listView, 3, 3L) }
        personaliseEntry(personalise, 7).let { it.listView.performItemClick(it.listView, 3, 3L) }
        pickFont(personalise, "Serif")
        personalise.timer?.cancel()

        // A call from Ann: her picture, blurred, under the tint, and the card in the font.
        val (service, _) = TestTelecom.bindCallService()
        val annCall = TestTelecom.call(OneContact.NUMBER)
        service.onCallAdded(annCall)
        val screen = TestTelecom.startedController()!!
        val ann = screen.get()
        val image = ann.findViewById<ImageView>(R.id.incall_background_image)
        FromSetup.waitFor { image.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, ann.findViewById<View>(R.id.incall_background).visibility)
        assertEquals(ann.getColor(R.color.call_tint_high), (ann.findViewById<View>(R.id.incall_background_tint).background as ColorDrawable).color)
        // The picture is drawn through Glide with the blur of the chosen level ("High": 25).
        val request = ReflectionHelpers.getField<BaseRequestOptions<*>>(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "requestOptions")
        assertEquals(MultiTransformation(CenterCrop(), BlurTransformation(25)), request.transformations[Bitmap::class.java])
        assertEquals(Typeface.create("serif", Typeface.NORMAL), ann.findViewById<TextView>(R.id.incall_card_name).typeface)
        assertNotEquals(Typeface.DEFAULT, ann.findViewById<TextView>(R.id.incall_card_name).typeface)
        // The card's name, number and state, and the answer screen's texts, in the customise page's preview colour over it.
        val texts = listOf(R.id.incall_card_name, R.id.incall_card_number, R.id.incall_card_state,
            R.id.remind_me, R.id.in_call_answer_remind_later, R.id.ignore_call, R.id.end_and_accept)
        fun card() = texts.map { ann.findViewById<TextView>(it) }
        assertEquals(List(texts.size) { Color.WHITE }, card().map { it.currentTextColor })

        // Ann's call is answered; while the screen is away (Home), Bob calls: his category's video, muted, once it is back.
        TestTelecom.setState(annCall, Call.STATE_ACTIVE)
        screen.pause().stop()
        val bobCall = TestTelecom.call(OneContact.BOB_NUMBER, id = "call-2")
        service.onCallAdded(bobCall)
        val video = ann.findViewById<PlayerView>(R.id.incall_background_player)
        FromSetup.waitFor { video.player != null }
        screen.restart().resume()
        assertEquals(List(texts.size) { Color.WHITE }, card().map { it.currentTextColor })
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.GONE, image.visibility)
        assertEquals(Uri.fromFile(clip), video.player!!.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(0f, video.player!!.volume)

        // Bob hangs up: Ann's picture again.
        service.onCallRemoved(bobCall)
        FromSetup.waitFor { image.visibility == View.VISIBLE && image.drawable is BitmapDrawable }
        assertEquals(View.GONE, video.visibility)
        assertEquals(null, video.player)
        CallManager.getInstance().tearDown()
    }
}
