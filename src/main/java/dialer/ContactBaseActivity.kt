package dialer

import android.content.Intent
import android.net.Uri
import app.analytics.AppUtils
import app.contacts.ContactsHelper
import app.inject.BaseActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * The generated base of the contact detail screen (contactsHelper): once the context is available, the activity component fills
 * the screen's injected fields through [ContactDetailActivityInjector].
 */
abstract class ContactBaseActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as ContactDetailActivityInjector).injectContactDetailActivity(this as ContactDetailActivity)
        }
    }

    // ---- The detail screen's steps that its runnables and listeners call ----

    private val detail: ContactDetailActivity get() = this as ContactDetailActivity

    /** Where the screen looks contacts up (by id, number or lookup key) and saves them. */
    fun contactsRepository(): ContactsHelper = detail.contactsHelper

    fun contactRepository(): ContactsHelper = contactsRepository()

    /** The contact was found: shows its name, photo and rows, then its call screen and sources. */
    fun handleIntent() {
        val screen = detail
        if (screen.isFinishing || screen.isDestroyed || screen.contact == null) return
        updateContact()
        screen.populateFields()
        screen.loadContact()
    }

    /** Shows the contact's rows again (after its linked contacts or sources have loaded). */
    fun refreshDetails() {
        val screen = detail
        if (screen.isFinishing || screen.isDestroyed || screen.contact == null) return
        screen.populateFields()
    }

    /** Shows the contact's name and photo and its favourite state. */
    fun updateContact() {
        val screen = detail
        val contact = screen.contact ?: return
        val name = contact.getNameToDisplay()
        screen.binding.contactName.text = name
        screen.title = name
        screen.contactsHelper.loadPhoto(contact.photoUri.ifEmpty { contact.thumbnailUri }, screen.binding.contactPhoto, name)
        screen.updateFavoriteIcon()
    }

    /** Previews a call screen (the contact's own or the app's) at the top of the page. */
    fun applyCallScreen(type: String?, categoryName: String?, mediaType: String?, mediaPath: String?) =
        detail.showPreview(type, categoryName, mediaType, mediaPath)

    /** Gives the contact a call screen, or offers to change or remove the one it has. */
    fun assignContact() = detail.showAssignOptions()

    /** Shows [address] on a map. */
    fun openAddress(address: String) {
        AppUtils.launchIntent(this, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
    }
}

/** Fills the injected fields of a ContactDetailActivity; the activity component implements it. */
interface ContactDetailActivityInjector {
    fun injectContactDetailActivity(activity: ContactDetailActivity)
}
