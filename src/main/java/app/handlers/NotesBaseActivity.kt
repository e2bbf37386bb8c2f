package app.handlers

import app.inject.BaseActivity
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity

/**
 * The generated base of the call notes screen: once the context is available, the activity component fills
 * the screen's injected fields through [NotesActivityInjector].
 */
abstract class NotesBaseActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again.
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as NotesActivityInjector).injectNotesActivity(this as NotesActivity)
        }
    }
}

/** Fills the injected fields of a NotesActivity; the activity component implements it. */
interface NotesActivityInjector {
    fun injectNotesActivity(activity: NotesActivity)
}
