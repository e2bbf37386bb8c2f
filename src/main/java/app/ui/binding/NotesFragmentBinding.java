/*
 * Binds the notes list screen. The constructor finds the toolbar and empty-state includes and
 * wraps each in a part, then finds the list and the add button. Each part searches only inside its
 * own include root, so its ids are found within that include. All lookups use findViewById.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvovo.phoneapp.R;

/** Binding of layout fragment_notes: the notes list with its toolbar, empty state and add button. */
public final class NotesFragmentBinding implements ViewBinding {

  /** The toolbar part: the toolbar, and "appt", the bar shown in selection mode. */
  public static final class ToolbarPart {
    public final View root;
    public final Toolbar toolbar;
    public final View appt;

    /**
     * root must not be null: both lookups call findViewById on it, so a missing include fails
     * here.
     */
    ToolbarPart(View root) {
      this.root = root;
      this.toolbar = root.findViewById(R.id.toolbar);
      // Found inside the toolbar include only, alongside the toolbar.
      this.appt = root.findViewById(R.id.appt);
    }
  }

  /** The empty-state part. */
  public static final class EmptyPart {
    public final View root;
    public final TextView message;

    EmptyPart(View root) {
      this.root = root;
      // The message is searched only inside the empty-state include.
      this.message = root.findViewById(R.id.emptyMessage);
    }
  }

  public final FrameLayout rootView;
  public final ToolbarPart toolbarLayout;
  public final EmptyPart emptyState;
  public final RecyclerView notesList;
  public final FloatingActionButton addNewNote;

  /**
   * Parts are built before the list and button are found, so a missing include fails before those
   * lookups run.
   */
  private NotesFragmentBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.toolbarLayout = new ToolbarPart(rootView.findViewById(R.id.toolbarLayout));
    this.emptyState = new EmptyPart(rootView.findViewById(R.id.emptyState));
    this.notesList = rootView.findViewById(R.id.notesList);
    this.addNewNote = rootView.findViewById(R.id.addNewNote);
  }

  /**
   * attach true needs a non-null parent; there is no bind method, so a binding only ever wraps a
   * fragment_notes tree inflated here.
   */
  public static NotesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.fragment_notes, parent, false);
    if (attach) parent.addView(root);
    // The layout root must be a FrameLayout, or this cast throws before any lookup runs.
    return new NotesFragmentBinding((FrameLayout) root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
