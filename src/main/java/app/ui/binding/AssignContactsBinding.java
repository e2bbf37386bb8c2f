/*
 * Stores the views of the assign-contacts screen that the caller has already found, without
 * inflating or checking anything: the public constructor copies each argument into a matching
 * final field. Two of these fields are bindings of other layouts, the empty state and the toolbar.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of activity_assign_contacts.xml (AssignContactsInflater finds them): the add button,
 * the current background (image or video), the list of assigned contacts and its empty state.
 */
public final class AssignContactsBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final FloatingActionButton addButton;
  public final FrameLayout mediaFrame;
  public final ImageView contactPreviewImage;
  public final LinearLayout assignedContactsLayout;
  public final RecyclerView list;
  /**
   * The empty state is a whole FragmentFavouritesBinding, so its views are reached through that
   * nested binding's own fields.
   */
  public final FragmentFavouritesBinding emptyState;
  public final ToolbarBinding toolbarLayout;
  public final RelativeLayout videoPreviewHolder;
  /**
   * An ExoPlayer PlayerView shows what a player attached to it plays; nothing here creates,
   * attaches or releases that player.
   */
  public final PlayerView playerView;

  public AssignContactsBinding(final RelativeLayout rootView, final FloatingActionButton addButton,
      final FrameLayout mediaFrame, final ImageView contactPreviewImage,
      final LinearLayout assignedContactsLayout, final RecyclerView list,
      final FragmentFavouritesBinding emptyState, final ToolbarBinding toolbarLayout,
      final RelativeLayout videoPreviewHolder, final PlayerView playerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.mediaFrame = mediaFrame;
    this.contactPreviewImage = contactPreviewImage;
    this.assignedContactsLayout = assignedContactsLayout;
    this.list = list;
    this.emptyState = emptyState;
    this.toolbarLayout = toolbarLayout;
    this.videoPreviewHolder = videoPreviewHolder;
    this.playerView = playerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
