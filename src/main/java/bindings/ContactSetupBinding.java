/*
 * Ties the views of the contact-setup sheet layout to typed fields, so callers reach each row, the
 * preview and the action button without looking them up. inflate builds the layout and hands its
 * root to bind. bind looks up ten child ids in a fixed order and casts them into the constructor
 * by index. The root itself must be a LinearLayout. A missing view stops binding with an exception
 * naming the id, so no field is left null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/** Binds sheet_contact_setup.xml, the views of ContactSetupDialog. */
public final class ContactSetupBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final TextView nameView;
  public final TextView actionView;
  public final ImageView previewView;
  public final TextView summaryView;
  public final TextView categoryRow;
  public final TextView imageRow;
  public final TextView videoRow;
  public final TextView ringtoneRow;
  public final TextView resetRow;
  public final MaterialButton actionButton;

  private ContactSetupBinding(final LinearLayout rootView, final TextView nameView,
      final TextView actionView, final ImageView previewView, final TextView summaryView,
      final TextView categoryRow, final TextView imageRow, final TextView videoRow,
      final TextView ringtoneRow, final TextView resetRow, final MaterialButton actionButton) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.actionView = actionView;
    this.previewView = previewView;
    this.summaryView = summaryView;
    this.categoryRow = categoryRow;
    this.imageRow = imageRow;
    this.videoRow = videoRow;
    this.ringtoneRow = ringtoneRow;
    this.resetRow = resetRow;
    this.actionButton = actionButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContactSetupBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // inflate always passes false here so the inflater returns the sheet's own root rather than
    // the parent, which is what bind needs; attaching is done by addView only when asked. With
    // attachToParent true and a null parent, addView fails with a NullPointerException.
    final View root = inflater.inflate(R.layout.sheet_contact_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactSetupBinding bind(final View rootView) {
    // The order of these ids is the order the constructor reads views by index: 0 is the name, 9
    // the save button. Adding or moving an id needs the same change in the casts below, or a view
    // lands in the wrong field or fails its cast.
    final int[] ids = {R.id.setup_name, R.id.setup_action, R.id.setup_preview, R.id.setup_summary,
        R.id.setup_category, R.id.setup_image, R.id.setup_video, R.id.setup_ringtone,
        R.id.setup_reset, R.id.setup_save};
    final View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first missing id, so a layout missing several views reports only the
      // earliest one in this array.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // Each cast throws ClassCastException if the layout's view type differs, for example if
    // setup_save is not a MaterialButton or the root is not a LinearLayout.
    return new ContactSetupBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
        (ImageView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
        (TextView) views[6], (TextView) views[7], (TextView) views[8], (MaterialButton) views[9]);
  }
}
