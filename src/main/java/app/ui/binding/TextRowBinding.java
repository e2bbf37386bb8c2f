package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * LinearLayout root with a single TextView; c() returns the root.
 */
public final class TextRowBinding implements k2.a_2 {

  public final TextView textView;
  public final LinearLayout root;

  public TextRowBinding(final LinearLayout root, final TextView textView) {
    this.root=root;
    this.textView=textView;
  }
  @Override
  public View c() {
    return root;
  }
}
