/*
 * bind casts the root to LinearLayout and hands it to the private constructor. The constructor
 * finds the ten child views in field order through required, which throws at the first id that is
 * absent. The two-argument inflate keeps the new tree detached, while the three-argument one can
 * attach it to parent, so attachToParent true needs a non-null parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarBinding;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvovo.phoneapp.R;

/**
 * Binds activity_layout.xml: the toolbar, the preview container with its two sample images, the
 * option chips, the layouts grid and the banner container.
 */
public final class ActivityLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbar;
  public final ShapeableImageView sampleImg;
  public final ShapeableImageView sampleImgSecondary;
  public final FrameLayout layoutPreviewContainer;
  public final ChipGroup fontBtnsCg;
  public final Chip noPicChip;
  public final Chip showBigFont;
  public final Chip boldFont;
  public final RecyclerView layoutsList;
  public final LinearLayout adViewContainer;

  private ActivityLayoutBinding(final LinearLayout rootView) {
    this.rootView = rootView;
    // The included toolbar is wrapped in its own ToolbarBinding, so its inner views are reached
    // through that object.
    this.toolbar = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    // A view found under this id but of another type throws ClassCastException at this cast.
    this.sampleImg = (ShapeableImageView) required(rootView, R.id.sample_img);
    this.sampleImgSecondary = (ShapeableImageView) required(rootView, R.id.sample_img_secondary);
    this.layoutPreviewContainer = (FrameLayout) required(rootView, R.id.layout_preview_container);
    this.fontBtnsCg = (ChipGroup) required(rootView, R.id.font_btns_cg);
    this.noPicChip = (Chip) required(rootView, R.id.no_pic_chip);
    this.showBigFont = (Chip) required(rootView, R.id.show_big_font);
    this.boldFont = (Chip) required(rootView, R.id.bold_font);
    this.layoutsList = (RecyclerView) required(rootView, R.id.layouts_list);
    this.adViewContainer = (LinearLayout) required(rootView, R.id.ad_view_container);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLayoutBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it. False keeps the view
    // unattached, so the addView below attaches it exactly once.
    final View root = inflater.inflate(R.layout.activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLayoutBinding bind(final View rootView) {
    // The root must be a LinearLayout, or this cast throws before any child is looked up.
    return new ActivityLayoutBinding((LinearLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // findChildViewById searches the root's children and their subtrees, not the root itself. It
    // returns null when the id is absent.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the numeric id into its "package:id/name" form, so the message names
      // the layout id, for example id/sample_img.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
