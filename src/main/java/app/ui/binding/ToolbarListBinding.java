/*
 * Holds the views of one of two layouts under a LinearLayout root; each constructor records its
 * layout in viewType and stores its views in shared fields. The fields are typed loosely so one
 * slot can hold an AppBarLayout, Toolbar and RecyclerView in variant 0, or TextViews and an
 * ImageView in variant 1.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarListBinding implements ViewBinding {

  /**
   * Check viewType before casting appBar, toolbar or listView to a concrete class; the wrong cast
   * throws ClassCastException.
   */
  public final View appBar;
  public final View toolbar;
  public final View listView;
  public final LinearLayout rootLayout;
  public final LinearLayout bodyLayout;
  public final ImageView iconView;
  public final TextView titleView;
  // Records which of the two layouts this binding was built for.
  public final int viewType;

  public ToolbarListBinding(final LinearLayout rootLayout, final LinearLayout bodyLayout,
      final AppBarLayout appBar, final ImageView iconView, final RecyclerView listView,
      final TextView titleView, final Toolbar toolbar) {
    this.viewType=0;
    this.rootLayout=rootLayout;
    this.bodyLayout=bodyLayout;
    this.appBar=appBar;
    this.iconView=iconView;
    this.listView=listView;
    this.titleView=titleView;
    this.toolbar=toolbar;
  }
  /**
   * Variant 1: appBar and listView hold TextViews and toolbar holds an ImageView.
   */
  public ToolbarListBinding(final LinearLayout rootLayout, final TextView titleView,
      final ImageView iconView, final TextView appBar, final LinearLayout bodyLayout,
      final TextView listView, final ImageView toolbar) {
    this.viewType=1;
    this.rootLayout=rootLayout;
    this.titleView=titleView;
    this.iconView=iconView;
    this.appBar=appBar;
    this.bodyLayout=bodyLayout;
    this.listView=listView;
    this.toolbar=toolbar;
  }
  /**
   * Both variants have a LinearLayout root, so getRoot() needs no switch on viewType.
   */
  @Override
  public View getRoot() {
    return rootLayout;
  }
}
