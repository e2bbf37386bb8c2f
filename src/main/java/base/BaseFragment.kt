package base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.backup.AdManager
import app.inject.BaseActivity
import app.inject.ComponentInjector
import com.google.gson.Gson
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The base of the app's fragments: inflates [layoutRes] (none when 0, for fragments that make
 * their own view), and has the application inject the subclass's fields once, when first
 * attached. [usesOwnLoader] marks the pages that load their own data (the home screen's dialer,
 * contacts, search, groups and recents pages) rather than taking it from their screen.
 */
open class BaseFragment @JvmOverloads constructor(
    @LayoutRes val layoutRes: Int = 0,
    val usesOwnLoader: Boolean = false,
) : Fragment(layoutRes) {

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (context.applicationContext as? ComponentInjector)?.injectMembers(this)
        }
    }

    /** The ads of the hosting screen, for the interstitials this fragment asks for. */
    val googleAdManager: AdManager
        get() = (activity as? BaseActivity)?.adManager()
            ?: requireContext().applicationContext.let {
                AdManager(it, JoltPreference(it, Gson(), 2))
            }
}
