/*
 * Holds the display_call_as views. inflate hands the tree to bind, which first finds the included
 * toolbar and wraps it with ToolbarBinding.bind, then finds the two options, their icons and the
 * switch, throwing at the first missing id. The second constructor takes the same views in another
 * order and forwards to the first. Its parameter types differ in sequence from the first, so Java
 * picks the overload by type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenvovo.phoneapp.R;

/** DisplayIncomingCallAsActivity: full screen or banner, each with its preview and check icon, and the full-screen-after-answer switch. Binds layout display_call_as. */
public final class LinearLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;
  /**
   * A nested binding over the included toolbar view, not a view itself.
   */
  public final ToolbarBinding toolbarBinding;
  public final LinearLayout fullScreenOption;
  public final ImageView fullScreenPreview;
  public final ImageView fullScreenIcon;
  public final LinearLayout bannerOption;
  public final ImageView bannerPreview;
  public final ImageView bannerIcon;
  /** A SwitchMaterial here; a MaterialSwitch in activity_incoming_call_display (LazyBinder kind 2). */
  public final SwitchCompat fullScreenAnswering;

  public LinearLayoutBinding(final LinearLayout rootView, final ToolbarBinding toolbarBinding, final LinearLayout fullScreenOption, final ImageView fullScreenPreview, final ImageView fullScreenIcon, final LinearLayout bannerOption, final ImageView bannerPreview, final ImageView bannerIcon, final SwitchCompat fullScreenAnswering) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.fullScreenOption = fullScreenOption;
    this.fullScreenPreview = fullScreenPreview;
    this.fullScreenIcon = fullScreenIcon;
    this.bannerOption = bannerOption;
    this.bannerPreview = bannerPreview;
    this.bannerIcon = bannerIcon;
    this.fullScreenAnswering = fullScreenAnswering;
  }

  /**
   * The same views as bound from activity_incoming_call_display (LazyBinder kind 2): the full-screen
   * choice with its two icons, the answering switch, the banner choice with its two icons, and the
   * toolbar.
   */
  public LinearLayoutBinding(final LinearLayout rootView, final LinearLayout fullScreenOption, final ImageView fullScreenPreview, final ImageView fullScreenIcon, final SwitchCompat fullScreenAnswering, final LinearLayout bannerOption, final ImageView bannerPreview, final ImageView bannerIcon, final ToolbarBinding toolbarBinding) {
    // Reorders the arguments into the primary constructor's order; no view is looked up or changed
    // here.
    this(rootView, toolbarBinding, fullScreenOption, fullScreenPreview, fullScreenIcon, bannerOption, bannerPreview, bannerIcon, fullScreenAnswering);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearLayoutBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LinearLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.display_call_as, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static LinearLayoutBinding bind(final View rootView) {
    // id is reassigned before each lookup, so when missing runs it names the id of the lookup that
    // just failed.
    int id;
    id = R.id.toolbar_layout;
    // The include is first found as a plain View and only then bound, so a missing include reports
    // toolbar_layout itself.
    View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
    // missing always throws, so this return never completes; its generic T lets it match the
    // local's type.
    if (toolbarBindingView == null) return missing(rootView, id);
    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBindingView);
    id = R.id.full_screen_option;
    LinearLayout fullScreenOption = ViewBindings.findChildViewById(rootView, id);
    if (fullScreenOption == null) return missing(rootView, id);
    id = R.id.full_screen_preview;
    ImageView fullScreenPreview = ViewBindings.findChildViewById(rootView, id);
    if (fullScreenPreview == null) return missing(rootView, id);
    id = R.id.full_screen_icon;
    ImageView fullScreenIcon = ViewBindings.findChildViewById(rootView, id);
    if (fullScreenIcon == null) return missing(rootView, id);
    id = R.id.banner_option;
    LinearLayout bannerOption = ViewBindings.findChildViewById(rootView, id);
    if (bannerOption == null) return missing(rootView, id);
    id = R.id.banner_preview;
    ImageView bannerPreview = ViewBindings.findChildViewById(rootView, id);
    if (bannerPreview == null) return missing(rootView, id);
    id = R.id.banner_icon;
    ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
    if (bannerIcon == null) return missing(rootView, id);
    id = R.id.full_screen_answering;
    // Looked up as SwitchMaterial, which extends SwitchCompat, and stored in the SwitchCompat
    // field.
    SwitchMaterial fullScreenAnswering = ViewBindings.findChildViewById(rootView, id);
    if (fullScreenAnswering == null) return missing(rootView, id);
    // The root must be a LinearLayout, or the cast throws ClassCastException after every child was
    // found.
    return new LinearLayoutBinding((LinearLayout) rootView, toolbarBinding, fullScreenOption, fullScreenPreview, fullScreenIcon, bannerOption, bannerPreview, bannerIcon, fullScreenAnswering);
  }

  private static <T> T missing(final View rootView, final int id) {
    // The message carries the resource name of the missing id, not its number.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
