package app.incall.menu

import android.os.Bundle
import callui.PresenterUi

/**
 * Keeps one part of the in-call screen in step with the calls. [view] is the attached part, null
 * while none is attached; [fragment.PresenterFragment] attaches and detaches it with its view.
 */
abstract class Presenter<U : PresenterUi> {
    @JvmField
    var view: U? = null

    /** Called once the part's view exists; subclasses register their listeners here. */
    open fun onViewAttached(v: U) {
        view = v
    }

    /** Called when the part's view goes away; subclasses unregister here. */
    open fun onViewDetached(v: U) {
        view = null
    }

    open fun saveState(saveState: Bundle) {}

    open fun restoreState(savedInstanceState: Bundle) {}
}
