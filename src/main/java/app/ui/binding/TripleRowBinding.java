/*
 * Holds a LinearLayout root and two nested LinearLayout rows passed in ready-made; getRoot()
 * returns the root, and the constructor takes bottomRow before middleRow.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

public final class TripleRowBinding implements ViewBinding {

  public final LinearLayout root;
  public final LinearLayout bottomRow;
  public final LinearLayout middleRow;

  public TripleRowBinding(final LinearLayout root, final LinearLayout bottomRow,
      final LinearLayout middleRow) {
    this.root=root;
    this.bottomRow=bottomRow;
    this.middleRow=middleRow;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
