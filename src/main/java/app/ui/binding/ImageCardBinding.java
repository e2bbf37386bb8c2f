package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * CardView root holding two images; getRoot() returns the card. The constructor takes imageView before
 * badgeView.
 */
public final class ImageCardBinding implements ViewBinding {

  public final CardView card;
  public final ImageView badgeView;
  public final ImageView imageView;

  public ImageCardBinding(final CardView card, final ImageView imageView,
      final ImageView badgeView) {
    this.card=card;
    this.imageView=imageView;
    this.badgeView=badgeView;
  }
  @Override
  public View getRoot() {
    return card;
  }
}
