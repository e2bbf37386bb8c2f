/*
 * Wraps an already inflated LinearLayout without inflating anything, checking that it contains
 * icon_image, message_text and title_text and exposing them as fields; the first missing view
 * causes a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvovo.phoneapp.R;

public final class ImageTextBinding implements ViewBinding {

  public final ImageView iconView;
  public final TextView subtitleView;
  public final TextView titleView;
  public final LinearLayout root;

  /**
   * id tracks the view being looked up so the throw below names the first one that is missing;
   * root is cast to LinearLayout only after all three lookups succeed.
   */
  public static ImageTextBinding bind(final View root) {
    int id= R.id.icon_image;
    final ImageView iconView= (ImageView) ViewBindings.findChildViewById(root, R.id.icon_image);
    if(iconView!=null) {
      id= R.id.message_text;
      // titleView takes message_text and subtitleView takes title_text, so check this mapping
      // before setting text by field name.
      final TextView titleView= (TextView) ViewBindings.findChildViewById(root, R.id.message_text);
      if(titleView!=null) {
        id= R.id.title_text;
        final TextView subtitleView= (TextView) ViewBindings.findChildViewById(root, R.id.title_text);
        if(subtitleView!=null) {
          return new ImageTextBinding((LinearLayout) root, iconView, titleView, subtitleView);
        }
      }
    }
    final String missingId;
    missingId= root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  /**
   * Parameter order is iconView, titleView, subtitleView, matching the call in bind().
   */
  public ImageTextBinding(final LinearLayout root, final ImageView iconView,
      final TextView titleView, final TextView subtitleView) {
    this.root=root;
    this.iconView=iconView;
    this.titleView=titleView;
    this.subtitleView=subtitleView;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
