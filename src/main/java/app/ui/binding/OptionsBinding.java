package app.ui.binding;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the media options sheet (layout layout_options): the edit, file details and share rows.
 */
public final class OptionsBinding implements ViewBinding {

  public final LinearLayout root;
  public final LinearLayout editBtn;
  public final LinearLayout fileDetailsBtn;
  public final LinearLayout shareBtn;

  public OptionsBinding(final LinearLayout root, final LinearLayout editBtn,
      final LinearLayout fileDetailsBtn, final LinearLayout shareBtn) {
    this.root = root;
    this.editBtn = editBtn;
    this.fileDetailsBtn = fileDetailsBtn;
    this.shareBtn = shareBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
