package com.zenvovo.phoneapp.modules.dialer.activities

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.provider.BlockedNumberContract
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.playback.ContactSetupDialog
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivityTest.BlockedNumbersProvider
import com.zenvovo.phoneapp.openContactFromTab
import java.io.File
import com.zenvovo.phoneapp.R
import contacts.testing.FakeContactsProvider
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A contact opened from the contacts tab shows its numbers, e-mail and address and its buttons (a
 * call button and a message button that ask which number); its rows start the
 * call, the message, the mail, the map, the website, the edit and the notes, copy on a long press and
 * offer a call screen; "export as JSON" shares the contact; its first action row blocks the contact's
 * numbers and unblocks them. An unknown id ends in the not-found path.
 */
@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    @Before
    fun aContactInTheProvider() {
        FakeContactsProvider.install().addContact(
            5, "Ann", "Lee", numbers = listOf("5550100", "5550199"),
            emails = listOf("ann@example.com"), addresses = listOf("1 Main St"), websites = listOf("ann.example.com"),
        )
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    }

    @Test
    fun showsTheContactAndEachRowStartsItsIntent() {
        val activity = openContactFromTab()
        val b = activity.binding
        waitUntil { b.contactNumbersHolder.childCount.takeIf { it == 2 } }
        assertEquals("Ann Lee", b.contactName.text.toString())
        assertEquals(1, b.contactEmailsHolder.childCount)
        assertEquals(1, b.contactAddressesHolder.childCount)

        val started = shadowOf(activity)
        fun next() = started.nextStartedActivity
        b.contactNumbersHolder.getChildAt(1).performClick()
        assertEquals("tel:5550199", next().dataString)
        b.contactNumbersHolder.getChildAt(0).findViewById<View>(R.id.contact_row_second_icon).performClick()
        next().let { assertEquals("smsto" to "5550100", it.data!!.scheme to it.data!!.schemeSpecificPart) }
        b.contactEmailsHolder.getChildAt(0).performClick()
        next().let { assertEquals("mailto" to "ann@example.com", it.data!!.scheme to it.data!!.schemeSpecificPart) }
        b.contactAddressesHolder.getChildAt(0).performClick()
        assertEquals("geo:0,0?q=1%20Main%20St", next().dataString)
        b.contactWebsitesHolder.getChildAt(0).performClick()
        assertEquals("http://ann.example.com", next().dataString)
        b.contactEmailsHolder.getChildAt(0).performLongClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("ann@example.com", clipboard.primaryClip!!.getItemAt(0).text)
        shadowOf(activity).clickMenuItem(R.id.option_edit)
        assertEquals(Intent.ACTION_EDIT, next().action)
        b.contactActionsHolder.getChildAt(1).performClick()
        assertEquals("com.zenvovo.phoneapp.ui.activities.notes.NotesActivity", next().component!!.className)
        b.changeCallScreenButton.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("set_something") as? ContactSetupDialog }
    }

    @Test
    fun itsButtonsShowAndTheCallButtonCallsTheChosenNumber() {
        val activity = openContactFromTab()
        val b = activity.binding
        waitUntil { b.contactActionsHolder.childCount.takeIf { it == 2 } }
        // Below the contact's avatar, in the window as the screen opens (320x470 dp), with no scrolling.
        val window = activity.window.decorView
        for (button in listOf(b.contactStartCall, b.contactSendSms, b.contactSendEmail, b.contactFav)) {
            val shown = Rect()
            assertTrue(button.isShown && button.getGlobalVisibleRect(shown) && shown.height() == button.height && shown.bottom <= window.height)
        }

        // With two numbers each button asks which: the call button calls it, the message button writes to it.
        fun choose(button: View) {
            button.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        }
        choose(b.contactStartCall)
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL to "tel:5550199", it.action to it.dataString) }
        choose(b.contactSendSms)
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO to "smsto:5550199", it.action to it.dataString) }
    }

    /** The contact's first action row: "Block", or "Unblock" once its numbers are blocked. */
    private fun ContactDetailActivity.actionRow() = binding.contactActionsHolder.getChildAt(0)
    private fun View.label() = findViewById<TextView>(R.id.contact_row_message).text.toString()
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aContactOpenedFromTheContactsTabIsBlockedListedAndUnblocked() {
        val blocked = Robolectric.setupContentProvider(BlockedNumbersProvider::class.java, BlockedNumberContract.AUTHORITY)
        fun blockedNumbers() = blocked.db.query("blocked", arrayOf("original_number"), null, null, null, null, "original_number")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        val contact = openContactFromTab()
        assertEquals(5, contact.intent.getIntExtra("CONTACT_ID", 0))
        waitUntil { contact.actionRow()?.takeIf { it.label() == contact.getString(R.string.action_block) } }.performClick()
        confirm()
        assertEquals(listOf("5550100", "5550199"), blockedNumbers())
        assertEquals(contact.getString(R.string.action_unblock), contact.actionRow().label())

        // The blocked-numbers screen that telecom names for the default phone app lists them.
        val manage = Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS").setPackage(contact.packageName)
        val screen = contact.packageManager.resolveActivity(manage, 0)!!.activityInfo.name
        assertEquals(BlockedActivity::class.java.name, screen)
        val blockedScreen = Robolectric.buildActivity(BlockedActivity::class.java, manage).setup().get()
        waitUntil { blockedScreen.adapter?.takeIf { it.itemCount == 2 } }

        contact.actionRow().performClick()
        confirm()
        assertEquals(emptyList<String>(), blockedNumbers())
        assertEquals(contact.getString(R.string.action_block), contact.actionRow().label())
    }

    @Test
    fun exportsTheContactAsJson() {
        val activity = openContactFromTab()
        waitUntil { activity.contact }
        shadowOf(activity).clickMenuItem(R.id.option_export_json)
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        val json = File(activity.cacheDir, "exports/contacts.json").readText()
        assertTrue(json, json.contains("5550199") && json.contains("ann@example.com"))
    }

    @Test
    fun anUnknownIdSaysSoAndEndsTheScreen() {
        // No tap leads to an id the provider lacks (the contacts tab opens a contact by its lookup
        // key), so the screen is given one.
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, Intent().putExtra("CONTACT_ID", 99)).setup().get()
        assertEquals(activity.getString(R.string.no_number), waitUntil { ShadowToast.getTextOfLatestToast() })
        assertTrue(activity.isFinishing)
    }
}
