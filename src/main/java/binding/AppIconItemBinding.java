/*
 * Wraps the icon and radio button of one launcher-icon row, built by inflating its layout or by
 * binding an existing view. The constructor is private, so every instance comes through bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/** Binds item_app_icon.xml: one launcher icon and its radio. */
public final class AppIconItemBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ImageView icon;
  public final RadioButton radio;

  private AppIconItemBinding(final LinearLayout rootView, final ImageView icon,
      final RadioButton radio) {
    this.rootView = rootView;
    this.icon = icon;
    this.radio = radio;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppIconItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // The root is inflated detached and added by hand, so bind always receives the new root rather
    // than the parent.
    final View root = inflater.inflate(R.layout.item_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppIconItemBinding bind(final View rootView) {
    // The nested checks leave id at the last lookup tried. The single throw at the end therefore
    // names the icon's id when the icon is null, and the radio's id otherwise.
    int id = R.id.icon;
    final ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = R.id.radio;
      final RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio != null) {
        return new AppIconItemBinding((LinearLayout) rootView, icon, radio);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
