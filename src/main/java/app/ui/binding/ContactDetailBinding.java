/*
 * Collects the views of the contact detail page into one object. Almost every field comes from a
 * constructor argument in a fixed order, so the builder's argument list must match the parameter
 * list exactly. A swap between two views of the same type compiles and runs but binds the wrong
 * view. Two fields are derived rather than passed: backButton is the same object as
 * changeCallScreenButton, and setSim is looked up under the root during construction.
 * getContactDetailFavorite exposes the favourite image under a second name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zenvovo.phoneapp.R;

/**
 * The contact detail page's views (layout activity_contact_detail), built by
 * app.handlers.ObjectCreator (kind 0) in this parameter order: the banner container, the four
 * action buttons (call, favourite, mail, message: label and image each), the recent calls, the
 * change-call-screen button, the holders of the contact's rows, the call screen preview (image or
 * video), the toolbar and the caller label.
 */
public final class ContactDetailBinding implements ViewBinding {
  /**
   * This is also the view under which setSim is searched, so it must already hold the full page
   * hierarchy when the constructor runs.
   */
  public final RelativeLayout rootView;
  public final LinearLayout adViewContainer;
  public final TextView btnCallLabel;
  public final ImageView btnCallImage;
  public final TextView btnFavLabel;
  public final ImageView btnFavImage;
  public final TextView btnMailLabel;
  public final ImageView btnMailImage;
  public final TextView btnMessageLabel;
  public final ImageView btnMessageImage;
  public final RecyclerView callLogsList;
  public final LinearLayout callLogsHolder;
  public final MaterialButton changeCallScreenButton;
  public final LinearLayout contactActionsHolder;
  public final LinearLayout contactAddressesHolder;
  public final LinearLayout contactEmailsHolder;
  public final LinearLayout contactFav;
  public final LinearLayout contactEventsHolder;
  public final ImageView contactPhoto;
  public final TextView contactName;
  public final LinearLayout contactGroupsHolder;
  public final LinearLayout contactNotes;
  public final LinearLayout contactNumbersHolder;
  public final LinearLayout contactOrganizationCompany;
  public final LinearLayout contactSendEmail;
  public final LinearLayout contactSendSms;
  public final LinearLayout contactSourcesHolder;
  public final LinearLayout contactStartCall;
  public final LinearLayout contactWebsitesHolder;
  public final ImageView contactPreviewImage;
  public final LinearLayout contactInfoLayout;
  public final NestedScrollView contactDetailScroll;
  public final MaterialCardView contactPreviewCard;
  public final ProgressBinding contactToolbar;
  public final RelativeLayout contactPreviewVideoHolder;
  public final PlayerView contactPreviewPlayer;
  public final TextView viewAllCallLogs;
  public final TextView workInfo;
  /** The "Change call screen" button: the page gives it the assign action. */
  public final View backButton;
  /** The SIM to call this contact with (shown on phones with several SIMs). */
  public final View setSim;

  /**
   * Besides storing its arguments, construction can fail: it throws a NullPointerException if
   * contact_set_sim is not found under rootView, so the layout must carry that id. No other
   * argument is checked for null.
   */
  public ContactDetailBinding(final RelativeLayout rootView, final LinearLayout adViewContainer,
      final TextView btnCallLabel, final ImageView btnCallImage, final TextView btnFavLabel,
      final ImageView btnFavImage, final TextView btnMailLabel, final ImageView btnMailImage,
      final TextView btnMessageLabel, final ImageView btnMessageImage,
      final RecyclerView callLogsList, final LinearLayout callLogsHolder,
      final MaterialButton changeCallScreenButton, final LinearLayout contactActionsHolder,
      final LinearLayout contactAddressesHolder, final LinearLayout contactEmailsHolder,
      final LinearLayout contactFav, final LinearLayout contactEventsHolder,
      final ImageView contactPhoto, final TextView contactName,
      final LinearLayout contactGroupsHolder, final LinearLayout contactNotes,
      final LinearLayout contactNumbersHolder, final LinearLayout contactOrganizationCompany,
      final LinearLayout contactSendEmail, final LinearLayout contactSendSms,
      final LinearLayout contactSourcesHolder, final LinearLayout contactStartCall,
      final LinearLayout contactWebsitesHolder, final ImageView contactPreviewImage,
      final LinearLayout contactInfoLayout, final NestedScrollView contactDetailScroll,
      final MaterialCardView contactPreviewCard, final ProgressBinding contactToolbar,
      final RelativeLayout contactPreviewVideoHolder, final PlayerView contactPreviewPlayer,
      final TextView viewAllCallLogs, final TextView workInfo) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnCallLabel = btnCallLabel;
    this.btnCallImage = btnCallImage;
    this.btnFavLabel = btnFavLabel;
    this.btnFavImage = btnFavImage;
    this.btnMailLabel = btnMailLabel;
    this.btnMailImage = btnMailImage;
    this.btnMessageLabel = btnMessageLabel;
    this.btnMessageImage = btnMessageImage;
    this.callLogsList = callLogsList;
    this.callLogsHolder = callLogsHolder;
    this.changeCallScreenButton = changeCallScreenButton;
    this.contactActionsHolder = contactActionsHolder;
    this.contactAddressesHolder = contactAddressesHolder;
    this.contactEmailsHolder = contactEmailsHolder;
    this.contactFav = contactFav;
    this.contactEventsHolder = contactEventsHolder;
    this.contactPhoto = contactPhoto;
    this.contactName = contactName;
    this.contactGroupsHolder = contactGroupsHolder;
    this.contactNotes = contactNotes;
    this.contactNumbersHolder = contactNumbersHolder;
    this.contactOrganizationCompany = contactOrganizationCompany;
    this.contactSendEmail = contactSendEmail;
    this.contactSendSms = contactSendSms;
    this.contactSourcesHolder = contactSourcesHolder;
    this.contactStartCall = contactStartCall;
    this.contactWebsitesHolder = contactWebsitesHolder;
    this.contactPreviewImage = contactPreviewImage;
    this.contactInfoLayout = contactInfoLayout;
    this.contactDetailScroll = contactDetailScroll;
    this.contactPreviewCard = contactPreviewCard;
    this.contactToolbar = contactToolbar;
    this.contactPreviewVideoHolder = contactPreviewVideoHolder;
    this.contactPreviewPlayer = contactPreviewPlayer;
    this.viewAllCallLogs = viewAllCallLogs;
    this.workInfo = workInfo;
    // backButton and changeCallScreenButton are one object, so a click listener set through either
    // name replaces one set through the other.
    this.backButton = changeCallScreenButton;
    // findViewById searches rootView and its whole subtree; if the id occurs more than once, the
    // first match in the traversal is returned.
    final View sim = rootView.findViewById(R.id.contact_set_sim);
    // The message gives the full resource name of contact_set_sim, in the same form the other
    // bindings in this package use for a missing view.
    if (sim == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.contact_set_sim));
    }
    // Stored as a plain View, so callers cast it themselves when they need a concrete type.
    this.setSim = sim;
  }

  /** The favourite button's image; its tag holds the contact's starred state (1 starred). */
  public ImageView getContactDetailFavorite() {
    // Returns the same ImageView object as btnFavImage, so a tag read or written through either
    // name belongs to the same view.
    return btnFavImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
