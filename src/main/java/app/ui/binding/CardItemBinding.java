/*
 * Inflates the call-screen card layout and looks up its title, icon, background and badge views,
 * failing fast if any is absent; the resulting binding exposes them as fields with the CardView as
 * its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvovo.phoneapp.R;

public final class CardItemBinding implements ViewBinding {

  public final CardView card;
  public final ImageView badgeView;
  public final ImageView thumbnailView;
  public final TextView titleView;
  public final ImageView iconView;

  public static CardItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout params; the caller must add getRoot()
    // to a container itself.
    final View root = inflater.inflate(R.layout.item_call_screen_card, parent, false);
    // id always holds the ID of the view currently being looked up, so when a lookup returns null
    // the code below names exactly that view in the exception.
    int id= R.id.card_title;
    final TextView titleView= (TextView) ViewBindings.findChildViewById(root, R.id.card_title);
    if(titleView!=null) {
      id= R.id.icon_image;
      final ImageView iconView= (ImageView) ViewBindings.findChildViewById(root, R.id.icon_image);
      if(iconView!=null) {
        id= R.id.background_image;
        final ImageView thumbnailView= (ImageView) ViewBindings.findChildViewById(root, R.id.background_image);
        if(thumbnailView!=null) {
          id= R.id.card_badge;
          final ImageView badgeView= (ImageView) ViewBindings.findChildViewById(root, R.id.card_badge);
          if(badgeView!=null) {
            // Reached only when all four lookups succeed; the cast assumes the layout's top
            // element is a CardView, otherwise this throws ClassCastException.
            return new CardItemBinding((CardView) root, titleView, iconView, thumbnailView, badgeView);
          }
        }
      }
    }
    final String missingId;
    missingId= root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  public CardItemBinding(final CardView card, final TextView titleView, final ImageView iconView,
      final ImageView thumbnailView, final ImageView badgeView) {
    this.card=card;
    this.titleView=titleView;
    this.iconView=iconView;
    this.thumbnailView=thumbnailView;
    this.badgeView=badgeView;
  }
  @Override
  public View getRoot() {
    return card;
  }
}
