package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of layout activity_notes (built by app.handlers.NotesLayoutInflater): the banner
 * container, the search bar card and its hint text, which opens the search when tapped.
 */
public final class NotesLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout adViewContainer;
  public final MaterialCardView searchBarCard;
  public final TextView searchButton;

  public NotesLayoutBinding(final LinearLayout rootView, final LinearLayout adViewContainer,
      final MaterialCardView searchBarCard, final TextView searchButton) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.searchBarCard = searchBarCard;
    this.searchButton = searchButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
