package ringtones

import app.inject.BaseActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

/**
 * The generated base of the per-SIM ringtones screen (joltRingtoneHelper): once the context is available, the activity component fills
 * the screen's injected fields through [SIMRingtonesActivityInjector].
 */
abstract class SimBaseActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as SIMRingtonesActivityInjector).injectSIMRingtonesActivity(this as SIMRingtonesActivity)
        }
    }
}

/** Fills the injected fields of a SIMRingtonesActivity; the activity component implements it. */
interface SIMRingtonesActivityInjector {
    fun injectSIMRingtonesActivity(activity: SIMRingtonesActivity)
}
