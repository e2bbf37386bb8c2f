package app.handlers

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.NotesLayoutBinding
import com.google.android.material.card.MaterialCardView
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity

/**
 * Inflates the notes layout by hand. Any missing required child throws NullPointerException naming
 * its resource.
 */
class NotesLayoutInflater(private val activity: NotesActivity): () -> NotesLayoutBinding {
    override fun invoke(): NotesLayoutBinding {
        // The root is not attached to any parent. That is left to whoever uses the binding.
        val rootView = activity.layoutInflater.inflate(2131624013, null, false)
        val actionBar = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131427441) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131427441)}")
        // Children that are checked but not kept must still exist, so an incomplete layout fails
        // here instead of later.
        ViewBindings.findChildViewById<FragmentContainerView>(rootView, 2131427768) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131427768)}")
        // The root must itself be a LinearLayout; any other type throws ClassCastException.
        val noteRoot = rootView as LinearLayout
        ViewBindings.findChildViewById<ImageView>(rootView, 2131428439) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131428439)}")
        val addNoteButton = ViewBindings.findChildViewById<MaterialCardView>(rootView, 2131428771) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131428771)}")
        ViewBindings.findChildViewById<TextView>(rootView, 2131429075)?.let {
            return NotesLayoutBinding(noteRoot, actionBar, addNoteButton, it)
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(2131429075)}")
    }
}
