/*
 * bind casts the root to LinearLayout and the private constructor looks up the nine views in field
 * order through required, which throws at the first id that is absent. The toolbar here is a plain
 * Toolbar view rather than a nested binding. The three-argument inflate keeps the tree detached
 * unless attachToParent is true, which needs a non-null parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds activity_call_history.xml: the toolbar, the caller header (photo, name, number, the
 * add/delete icon, info and call buttons), the calls list and the banner container.
 */
public final class CallHistoryBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final Toolbar toolbar;
  public final ImageView itemRecentsImage;
  public final TextView title;
  public final TextView number;
  public final ImageView callIcon;
  public final ImageView infoButton;
  public final ImageView actionButton;
  public final RecyclerView list;
  public final LinearLayout adViewContainer;

  private CallHistoryBinding(final LinearLayout rootView) {
    this.rootView = rootView;
    // The first required lookup; field order decides which missing id gets reported when several
    // are absent.
    this.toolbar = (Toolbar) required(rootView, R.id.toolbar);
    this.itemRecentsImage = (ImageView) required(rootView, R.id.item_recents_image);
    // findChildViewById walks the root's children in order and returns the first match, so generic
    // ids such as title, number and list bind whichever match comes first.
    this.title = (TextView) required(rootView, R.id.title);
    this.number = (TextView) required(rootView, R.id.number);
    this.callIcon = (ImageView) required(rootView, R.id.call_icon);
    this.infoButton = (ImageView) required(rootView, R.id.info_button);
    this.actionButton = (ImageView) required(rootView, R.id.action_button);
    // A view with this id that is not a RecyclerView throws ClassCastException at the cast.
    this.list = (RecyclerView) required(rootView, R.id.list);
    this.adViewContainer = (LinearLayout) required(rootView, R.id.ad_view_container);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CallHistoryBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CallHistoryBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent is used for layout params only; false keeps the view detached until the optional
    // addView below.
    final View root = inflater.inflate(R.layout.activity_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallHistoryBinding bind(final View rootView) {
    // The root must be a LinearLayout, or this cast throws before any lookup.
    return new CallHistoryBinding((LinearLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // The search covers the root's descendants but not the root itself, and gives null for an
    // absent id.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The id's resource name goes into the message, so the failure names the layout id rather
      // than a number.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
