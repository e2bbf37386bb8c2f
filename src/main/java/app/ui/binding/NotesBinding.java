/*
 * Binds the note editor: bind casts the root and calls the private constructor, which does every
 * lookup. The toolbar include is found and wrapped first, then the caller card and its views, the
 * title, content and counter, the reminder views, add-contact and the banner container. The first
 * missing id throws a NullPointerException naming it; a view of the wrong type throws
 * ClassCastException at its cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvovo.phoneapp.R;

/**
 * Binds activity_note_editor.xml, the note editor: the toolbar, the caller card, title, content and
 * counter, the reminder row and label, add-contact and the banner container.
 */
public final class NotesBinding implements ViewBinding {
  public final LinearLayout rootView;
  /**
   * A nested binding over the included toolbar, built from the view found under toolbar_layout.
   */
  public final ToolbarBinding toolbarBinding;
  public final MaterialCardView callerCard;
  public final ImageView image;
  public final TextView callerName;
  public final ImageView phoneLogo;
  public final ImageView callIcon;
  public final TextView callTitle;
  public final ImageView callNow;
  public final EditText title;
  public final EditText content;
  public final TextView counter;
  public final LinearLayout reminderLayout;
  public final TextView reminderText;
  public final ImageView removeReminder;
  public final TextView reminderLabel;
  public final TextView addContact;
  public final LinearLayout adViewContainer;

  /**
   * Fields are assigned in lookup order, so the first id missing in that order is the one
   * reported.
   */
  private NotesBinding(final LinearLayout rootView) {
    this.rootView = rootView;
    // The include is found first and passed straight to ToolbarBinding.bind, so the toolbar is
    // bound before any other child is looked up.
    this.toolbarBinding = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    this.callerCard = (MaterialCardView) required(rootView, R.id.caller_card);
    this.image = (ImageView) required(rootView, R.id.image);
    this.callerName = (TextView) required(rootView, R.id.caller_name);
    this.phoneLogo = (ImageView) required(rootView, R.id.phone_logo);
    this.callIcon = (ImageView) required(rootView, R.id.call_icon);
    this.callTitle = (TextView) required(rootView, R.id.call_title);
    this.callNow = (ImageView) required(rootView, R.id.call_now);
    // title and content must be EditTexts; counter only needs to be a TextView.
    this.title = (EditText) required(rootView, R.id.title);
    this.content = (EditText) required(rootView, R.id.content);
    this.counter = (TextView) required(rootView, R.id.counter);
    this.reminderLayout = (LinearLayout) required(rootView, R.id.reminder_layout);
    this.reminderText = (TextView) required(rootView, R.id.reminder_text);
    this.removeReminder = (ImageView) required(rootView, R.id.remove_reminder);
    this.reminderLabel = (TextView) required(rootView, R.id.reminder_label);
    this.addContact = (TextView) required(rootView, R.id.add_contact);
    // Found last, so any earlier missing id is reported before this one.
    this.adViewContainer = (LinearLayout) required(rootView, R.id.ad_view_container);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NotesBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NotesBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating against parent with attachment off gives the root layout params from parent
    // without adding it yet.
    final View root = inflater.inflate(R.layout.activity_note_editor, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotesBinding bind(final View rootView) {
    // The root must be a LinearLayout, or this cast throws before any child is looked up.
    return new NotesBinding((LinearLayout) rootView);
  }

  /**
   * Returns an untyped View; each caller casts it to the field's type.
   */
  private static View required(final View rootView, final int id) {
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
