/*
 * Builds a NotesLayoutBinding by inflating the notes activity layout without a parent and looking
 * up child views by id. Five ids are checked, and a missing one throws NullPointerException naming
 * that resource. Only the root plus three of the found views are kept in the binding; the fragment
 * container and search icon are checked but discarded.
 */
package app.handlers

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.NotesLayoutBinding
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity
import com.zenvovo.phoneapp.R

class NotesLayoutInflater(private val activity: NotesActivity): () -> NotesLayoutBinding {
    override fun invoke(): NotesLayoutBinding {
        // The layout is inflated with a null parent and attachToRoot false, so whoever uses the
        // binding must attach its root.
        val rootView = activity.layoutInflater.inflate(R.layout.activity_notes, null, false)
        val actionBar = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ad_view_container) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ad_view_container)}")
        ViewBindings.findChildViewById<FragmentContainerView>(rootView, R.id.notes_fragment_container) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.notes_fragment_container)}")
        // The cast assumes the layout's root element is a LinearLayout; any other root throws
        // ClassCastException.
        val noteRoot = rootView as LinearLayout
        ViewBindings.findChildViewById<ImageView>(rootView, R.id.search_icon) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.search_icon)}")
        val addNoteButton = ViewBindings.findChildViewById<MaterialCardView>(rootView, R.id.search_bar_card) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.search_bar_card)}")
        // The last lookup returns the binding directly, so a null here falls through to the throw
        // on the elvis branch.
        ViewBindings.findChildViewById<TextView>(rootView, R.id.search_hint_text)?.let {
            return NotesLayoutBinding(noteRoot, actionBar, addNoteButton, it)
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.search_hint_text)}")
    }
}
