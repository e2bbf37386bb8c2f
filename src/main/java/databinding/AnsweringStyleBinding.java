/*
 * bind finds the style list, the background image and the toolbar include in that order, throwing
 * through missing at the first one absent. The public constructor stores them and sets preview to
 * the same ImageView as backgroundImage, so the two fields refer to one view in every instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarBinding;
import com.zenvovo.phoneapp.R;

/** AnsweringStyle: the style grid over the current call background (the background image also shows the chosen style's preview). Binds layout activity_answering_style. */
public final class AnsweringStyleBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final RecyclerView answeringStyleList;
  public final ImageView backgroundImage;
  public final ToolbarBinding toolbarLayout;
  /** The same view as backgroundImage, under the name another caller uses. */
  public final ImageView preview;

  public AnsweringStyleBinding(final LinearLayout rootView, final RecyclerView answeringStyleList, final ImageView backgroundImage, final ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.answeringStyleList = answeringStyleList;
    this.backgroundImage = backgroundImage;
    this.toolbarLayout = toolbarLayout;
    // Aliased rather than looked up again: anything set through preview shows on backgroundImage.
    this.preview = backgroundImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AnsweringStyleBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnsweringStyleBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent only supplies layout params here; a true attachToParent needs a non-null parent for
    // the addView below.
    final View root = inflater.inflate(R.layout.activity_answering_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static AnsweringStyleBinding bind(final View rootView) {
    int id;
    // The list is checked first, so a layout missing both the list and the image reports the
    // list's id.
    id = R.id.answering_style_list;
    RecyclerView answeringStyleList = ViewBindings.findChildViewById(rootView, id);
    if (answeringStyleList == null) return missing(rootView, id);
    id = R.id.background_image;
    ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
    if (backgroundImage == null) return missing(rootView, id);
    id = R.id.toolbar_layout;
    View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
    if (toolbarLayoutView == null) return missing(rootView, id);
    // The toolbar include is wrapped in ToolbarBinding before the binding is built.
    ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);
    return new AnsweringStyleBinding((LinearLayout) rootView, answeringStyleList, backgroundImage, toolbarLayout);
  }

  /**
   * Always throws. The generic T lets bind write the failure as a return statement.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
