/*
 * Wraps an inflated fragment_notes_search tree and looks each view up once so callers reach them
 * as fields. The inflate factory builds the tree, adds it to the parent only when asked, and hands
 * the root to the private constructor. The constructor finds the placeholder, the results list and
 * the search bar container, and SearchBar then finds the text field and its back and clear icons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvovo.phoneapp.R;

/**
 * Binding of layout fragment_notes_search: the search bar part (searchContainer) with its text
 * field (searchBox).
 */
public final class NotesSearchBinding implements ViewBinding {

  public static final class SearchBar {
    public final View root;
    public final EditText searchBox;
    public final ImageView back;
    public final ImageView clear;

    /**
     * Lookups start from the container's root, so these ids are searched only inside the search
     * bar part and not across the whole page.
     */
    SearchBar(View root) {
      this.root = root;
      this.searchBox = root.findViewById(R.id.searchBox);
      this.back = root.findViewById(R.id.searchBack);
      this.clear = root.findViewById(R.id.searchClear);
    }
  }

  public final LinearLayout rootView;
  public final SearchBar searchContainer;
  public final View placeholder;
  public final RecyclerView resultsList;

  private NotesSearchBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.searchContainer = new SearchBar(rootView.findViewById(R.id.searchContainer));
    this.placeholder = rootView.findViewById(R.id.placeholder);
    this.resultsList = rootView.findViewById(R.id.resultsList);
  }

  public static NotesSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent,
    // which the LinearLayout cast below relies on.
    View root = inflater.inflate(R.layout.fragment_notes_search, parent, false);
    if (attach) parent.addView(root);
    return new NotesSearchBinding((LinearLayout) root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
