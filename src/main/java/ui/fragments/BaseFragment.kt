package ui.fragments

import android.content.Context
import app.di.ComponentBase
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The base of the backdrop preview page ([BackdropFragment]): shows layout
 * fragment_backdrop_preview, a backdrop image with an overlay image on it. As the page's generated
 * base, it fills the page's settings when first attached.
 */
open class BaseFragment : base.BaseFragment(R.layout.fragment_backdrop_preview) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as? BackdropFragment)?.settings =
            ComponentBase.from(context).instanceOf(JoltPreference::class.java) as JoltPreference
    }
}
