package dialer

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
}

/** Fills the injected fields of a ContactDetailActivity; the activity component implements it. */
interface ContactDetailActivityInjector {
    fun injectContactDetailActivity(activity: ContactDetailActivity)
}
