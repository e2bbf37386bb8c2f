package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a page made of a LinearLayout root, a RecyclerView and an included toolbar binding; c()
 * returns the root.
 */
public final class ListPageBinding implements k2.a_2 {

  public final ToolbarBinding        includedItem;
  public final RecyclerView        listView;
  public final LinearLayout        root;

  public ListPageBinding(final LinearLayout root, final RecyclerView listView,
      final ToolbarBinding includedItem) {
    this.root=root;
    this.listView=listView;
    this.includedItem=includedItem;
  }
  @Override
  public View c() {
    return root;
  }
}
