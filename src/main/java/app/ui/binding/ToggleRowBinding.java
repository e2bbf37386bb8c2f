package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds one of two layouts. The constructor used fixes viewType, and the same fields hold
 * different view types in each case.
 */
public final class ToggleRowBinding implements ViewBinding {

  public final ViewGroup  secondaryGroup;
  public final LinearLayout  primaryLayout;
  /**
   * Holds a ShapeableImageView when viewType is 1 and a ToolbarBinding when it is 0; check
   * viewType before casting.
   */
  public final Object payload;
  // Selects which of the two layouts this binding was built for.
  public final int viewType;

  /**
   * viewType 1: the root goes into secondaryGroup, and getRoot() casts it back to RelativeLayout.
   */
  public ToggleRowBinding(final RelativeLayout root, final ShapeableImageView subtitleView,
      final LinearLayout titleView) {
    this.viewType=1;
    this.secondaryGroup=root;
    this.payload=subtitleView;
    this.primaryLayout=titleView;
  }
  /**
   * viewType 0: secondaryGroup holds a RecyclerView, so getRoot() must return primaryLayout instead of
   * casting it.
   */
  public ToggleRowBinding(final LinearLayout primaryLayout,
      final RecyclerView secondaryGroup, final ToolbarBinding includedItem) {
    this.viewType=0;
    this.primaryLayout=primaryLayout;
    this.secondaryGroup=secondaryGroup;
    this.payload=includedItem;
  }
  @Override
  public View getRoot() {
    switch(viewType) {
      case 0:
        return primaryLayout;
      default:
        return (RelativeLayout) secondaryGroup;
    }
  }
}
