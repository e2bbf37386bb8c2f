package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a root and two column layouts, left and right. getRoot() returns the root.
 */
public final class ThreeColumnBinding implements ViewBinding {

  public final LinearLayout root;
  public final LinearLayout leftColumn;
  public final LinearLayout rightColumn;

  public ThreeColumnBinding(final LinearLayout root, final LinearLayout leftColumn,
      final LinearLayout rightColumn) {
    this.root=root;
    this.leftColumn=leftColumn;
    this.rightColumn=rightColumn;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
