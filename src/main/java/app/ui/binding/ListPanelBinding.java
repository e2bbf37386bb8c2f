/*
 * Groups a LinearLayout root with a header layout, a RecyclerView, a FrameLayout container, two
 * ShapeableImageViews, a SwitchCompat and an included ToolbarBinding; all are passed in ready-made
 * and stored unchecked, and getRoot() returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ListPanelBinding implements ViewBinding {

  public final ShapeableImageView badgeImage;
  public final ShapeableImageView avatarImage;
  public final FrameLayout containerFrame;
  public final SwitchCompat enableSwitch;
  public final LinearLayout headerLayout;
  public final ToolbarBinding includedItem;
  public final RecyclerView listView;
  public final LinearLayout root;

  /**
   * Argument order differs from field order: avatarImage comes before enableSwitch and badgeImage,
   * so swapping the two image arguments compiles without error.
   */
  public ListPanelBinding(final LinearLayout root, final LinearLayout headerLayout,
      final RecyclerView listView, final FrameLayout containerFrame,
      final ShapeableImageView avatarImage, final SwitchCompat enableSwitch,
      final ShapeableImageView badgeImage, final ToolbarBinding includedItem) {
    this.root=root;
    this.headerLayout=headerLayout;
    this.listView=listView;
    this.containerFrame=containerFrame;
    this.avatarImage=avatarImage;
    this.enableSwitch=enableSwitch;
    this.badgeImage=badgeImage;
    this.includedItem=includedItem;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
