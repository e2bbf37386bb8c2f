package app.handlers

import app.inject.BaseActivity
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity

/**
 * The generated base of the settings screen: once the context is available, the activity component fills
 * the screen's injected fields through [MySettingsActivityInjector].
 */
abstract class SettingsBaseActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as MySettingsActivityInjector).injectMySettingsActivity(this as MySettingsActivity)
        }
    }
}

/** Fills the injected fields of a MySettingsActivity; the activity component implements it. */
interface MySettingsActivityInjector {
    fun injectMySettingsActivity(activity: MySettingsActivity)
}
