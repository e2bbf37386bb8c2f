/*
 * Wraps font_picker.xml, whose root is a RecyclerView, as a view binding: inflate builds the view
 * and passes it to bind, which checks and wraps it, and getRoot returns that RecyclerView.
 */
package com.zenvovo.phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvovo.phoneapp.R;

/** Binds font_picker.xml: a RecyclerView root that shows the fonts. */
public final class FontPickerBinding implements ViewBinding {
  public final RecyclerView rootView;

  private FontPickerBinding(final RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static FontPickerBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FontPickerBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflated with attach false, so the layout's own root comes back rather than the parent; it
    // joins the parent through addView only when asked.
    final View root = inflater.inflate(R.layout.font_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FontPickerBinding bind(final View root) {
    // Any other root, null included, fails here with a NullPointerException naming rootView.
    if (!(root instanceof RecyclerView)) {
      throw new NullPointerException("rootView");
    }
    return new FontPickerBinding((RecyclerView) root);
  }
}
