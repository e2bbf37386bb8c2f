package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a LinearLayout root, its RecyclerView and an included toolbar binding. getRoot() returns the
 * root.
 */
public final class ListHeaderBinding implements ViewBinding {

  public final ToolbarBinding        includedItem;
  public final RecyclerView        listView;
  public final LinearLayout        root;

  public ListHeaderBinding(final LinearLayout root, final RecyclerView listView,
      final ToolbarBinding includedItem) {
    this.root=root;
    this.listView=listView;
    this.includedItem=includedItem;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
