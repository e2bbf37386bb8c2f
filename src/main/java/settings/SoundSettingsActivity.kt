package settings

import app.inject.BaseActivity
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity

/**
 * The generated base of the call-waiting sound screen (soundRepository): once the context is available, the activity component fills
 * the screen's injected fields through [CallWaitingSoundActivityInjector].
 */
abstract class SoundSettingsActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as CallWaitingSoundActivityInjector).injectCallWaitingSoundActivity(this as CallWaitingSoundActivity)
        }
    }
}

/** Fills the injected fields of a CallWaitingSoundActivity; the activity component implements it. */
interface CallWaitingSoundActivityInjector {
    fun injectCallWaitingSoundActivity(activity: CallWaitingSoundActivity)
}
