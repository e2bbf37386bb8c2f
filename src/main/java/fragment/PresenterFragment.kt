package fragment

import android.os.Bundle
import android.view.View
import app.incall.menu.Presenter
import app.screens.InsetsPaddingFragment
import callui.PresenterUi

/**
 * A fragment driven by a [Presenter]: it makes its presenter when created, attaches itself (as its
 * [PresenterUi]) once its view exists, detaches when the view goes, and saves and restores the
 * presenter's state with its own. Its view may be padded at the top by the window inset
 * (ConfirmActionHandler kind 4), as the call card is.
 */
abstract class PresenterFragment<T : Presenter<U>, U : PresenterUi> : InsetsPaddingFragment() {

    private var presenterInstance: T? = null

    /** Makes this fragment's presenter; called once, in onCreate. */
    abstract fun createPresenter(): T

    /** This fragment as its presenter sees it. */
    abstract fun getUi(): U

    val presenter: T
        get() = presenterInstance ?: createPresenter().also { presenterInstance = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewAttached(getUi())
    }

    override fun onDestroyView() {
        presenter.onViewDetached(getUi())
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }
}
