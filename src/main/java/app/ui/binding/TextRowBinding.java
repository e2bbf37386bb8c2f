package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * LinearLayout root with a single TextView; c() returns the root.
 */
public final class TextRowBinding implements ViewBinding {

  public final TextView textView;
  public final LinearLayout root;

  public TextRowBinding(final LinearLayout root, final TextView textView) {
    this.root=root;
    this.textView=textView;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
