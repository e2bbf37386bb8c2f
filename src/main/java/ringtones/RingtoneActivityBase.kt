package ringtones

import app.inject.BaseActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/**
 * The generated base of the ringtone setting screen (joltRingtoneHelper): once the context is available, the activity component fills
 * the screen's injected fields through [RingtoneSettingActivityInjector].
 */
abstract class RingtoneActivityBase : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as RingtoneSettingActivityInjector).injectRingtoneSettingActivity(this as RingtoneSettingActivity)
        }
    }
}

/** Fills the injected fields of a RingtoneSettingActivity; the activity component implements it. */
interface RingtoneSettingActivityInjector {
    fun injectRingtoneSettingActivity(activity: RingtoneSettingActivity)
}
