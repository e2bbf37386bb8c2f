/*
 * newInstance puts the title, text and optional link in the arguments bundle. onCreateView builds
 * the page in code from those arguments: a vertical LinearLayout with a larger title, then the
 * text, then, only for a non-empty link, a button whose label is the link itself.
 */
package screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.adapter.MultiActionClickListener

/**
 * A short details page: a title, a text and, when there is one, a link that opens outside the app
 * ([MultiActionClickListener] kind 1). Its content comes from the arguments (see [newInstance]).
 */
open class DetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp converted to pixels, for example 32 pixels at density 2.0.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        // Null when the fragment was made without newInstance; then the title and text are empty
        // and no button is added.
        val args = arguments
        layout.addView(TextView(context).apply {
            textSize = 20f
            text = args?.getString(ARG_TITLE).orEmpty()
        })
        layout.addView(TextView(context).apply { text = args?.getString(ARG_TEXT).orEmpty() })
        val link = args?.getString(ARG_LINK)
        if (!link.isNullOrEmpty()) {
            layout.addView(Button(context).apply {
                text = link
                setOnClickListener(MultiActionClickListener(1, link, this@DetailsFragment))
            })
        }
        return layout
    }

    companion object {
        const val ARG_TITLE = "DETAILS_TITLE"
        const val ARG_TEXT = "DETAILS_TEXT"
        const val ARG_LINK = "DETAILS_LINK"

        @JvmStatic
        fun newInstance(title: String, text: String, link: String?): DetailsFragment = DetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_TEXT, text)
                // A null link is stored as null and reads back as null, so no button is shown.
                putString(ARG_LINK, link)
            }
        }
    }
}
