/*
 * Pairs a LinearLayout row with its TextView, either built directly or inflated from text_row by
 * inflate(), which can also attach the new row to the given parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zenvovo.phoneapp.R;

/**
 * LinearLayout root with a single TextView; getRoot() returns the root.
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

  /** Inflates res/layout/text_row.xml (the speed-dial rows). */
  public static TextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives root the parent's layout params; addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.text_row, parent, false);
    if (attachToParent) parent.addView(root);
    return new TextRowBinding((LinearLayout) root, (TextView) root.findViewById(R.id.text_row_text));
  }
}
