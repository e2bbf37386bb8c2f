package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** An empty-state view included in a screen (the favourites' empty look): only its root. */
public final class FragmentFavouritesBinding implements ViewBinding {
  public final View rootView;

  private FragmentFavouritesBinding(final View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentFavouritesBinding bind(final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentFavouritesBinding(rootView);
  }
}
