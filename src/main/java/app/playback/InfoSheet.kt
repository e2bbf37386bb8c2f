/*
 * Shows a bottom sheet from R.layout.info with a title, an optional short message and two
 * clickable views. InfoSheetFactory.newInstance stores the texts in plain fields.
 * onSaveInstanceState writes them into the bundle, and onCreate reads them back before calling
 * setupSheet. onViewCreated then copies them into the views found in onCreateView and attaches the
 * listeners. The screen view is logged in onResume, so it repeats each time the sheet resumes.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.dialog.NavigationClickListener
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.InfoBinding
import views.ViewFinder as ViewLookup
import com.google.android.material.button.MaterialButton

class InfoSheet() : BaseBottomSheetDialogFragment() {

    lateinit var binding: InfoBinding

    /**
     * title may be null and is shown as given, while smallMessage is kept non-null.
     */
    var title: String? = ""
    var smallMessage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation, when the no-argument constructor has reset both fields to their
        // defaults; without this restore, the texts set through the factory would be lost. A
        // missing title key yields null, and a missing smallMessage key falls back to an empty
        // string.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title")
            smallMessage = savedInstanceState.getString("smallMessage") ?: ""
        }
        setupSheet()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putString("title", title)
        outState.putString("smallMessage", smallMessage)
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

    object InfoSheetFactory {
        /**
         * Sets the texts directly on the new instance instead of through fragment arguments. They
         * survive recreation only through the save and restore pair above.
         */
        fun newInstance(title: String?, desc: String): InfoSheet {
            val sheet = InfoSheet()
            sheet.title = title
            sheet.smallMessage = desc
            return sheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.info, null, false)

        // Each lookup throws NullPointerException naming a missing ID, and ClassCastException for
        // a view of the wrong type. The root must be a FrameLayout.
        val actionView = ViewLookup.findChildViewById(view, R.id.actionView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionView)}")

        val buttonView = ViewLookup.findChildViewById(view, R.id.buttonView) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonView)}")

        val smallMsg = ViewLookup.findChildViewById(view, R.id.smallMsg) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.smallMsg)}")

        val titleView = ViewLookup.findChildViewById(view, R.id.titleView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleView)}")

        val binding = InfoBinding(
            view as FrameLayout,
            actionView,
            buttonView,
            smallMsg,
            titleView
        )

        this.binding = binding
        return view
    }

    override fun onResume() {
        super.onResume()
        AppUtils.logEvent(ScreenViewEvent(screenKey = AppUtils.screenName(this), screenName = AppUtils.screenName(this)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding.buttonView.setOnClickListener(NavigationClickListener(this, 5))
        this.binding.actionView.setOnClickListener(
            app.ui.listeners.ProceedClickListener(this, 3)
        )
        // onCreate has already restored the fields, so a recreated sheet shows the same title.
        this.binding.titleView.text = title

        val smallMsg = this.binding.smallMsg
        // Passes false when smallMessage has no characters, so a sheet built with an empty desc
        // shows no message view. The text is assigned either way.
        AppUtils.setVisible(smallMsg, smallMessage.isNotEmpty())
        this.binding.smallMsg.text = smallMessage
    }
}
