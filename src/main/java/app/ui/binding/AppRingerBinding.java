package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds activity_app_ringer.xml: the list the ringer options are added to (@id/options_container),
 * the save button (@id/proceed) and the included toolbar. AppRingerActivity finds the views itself.
 */
public final class AppRingerBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final LinearLayout optionsContainer;
  public final MaterialButton saveButton;
  public final ToolbarBinding toolbarLayout;

  public AppRingerBinding(final RelativeLayout rootView, final LinearLayout optionsContainer,
      final MaterialButton saveButton, final ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
    this.saveButton = saveButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
