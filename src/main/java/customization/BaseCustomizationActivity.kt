package customization

import app.inject.BaseActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity

/**
 * The generated base of the contact avatar screen (contactsHelper): once the context is available, the activity component fills
 * the screen's injected fields through [ContactAvatarActivityInjector].
 */
abstract class BaseCustomizationActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again. An activity
        // component that is not this screen's injector has already filled its @Inject fields in
        // super.inject().
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as? ContactAvatarActivityInjector)?.injectContactAvatarActivity(this as ContactAvatarActivity)
        }
    }
}

/** Fills the injected fields of a ContactAvatarActivity; the activity component implements it. */
interface ContactAvatarActivityInjector {
    fun injectContactAvatarActivity(activity: ContactAvatarActivity)
}
