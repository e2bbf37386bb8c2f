package app.ui.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * A page that shows one picture (the [ARG_IMAGE] uri or path) across the screen; its bottom is kept
 * clear of the navigation bar by [updateBottomInset].
 */
class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = arguments?.getString(ARG_IMAGE) ?: return
        Glide.with(this).load(image).into(view as ImageView)
    }

    /** Pads the page's bottom by [inset] pixels (none when null); the other sides are kept. */
    fun updateBottomInset(inset: Int?) {
        val root = view ?: return
        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, inset ?: 0)
    }

    companion object {
        const val ARG_IMAGE = "image"

        fun newInstance(image: String): ImageFragment =
            ImageFragment().apply { arguments = Bundle().apply { putString(ARG_IMAGE, image) } }
    }
}
