/*
 * Wraps the ringing type layout. inflate creates it, and bind casts the root and passes it to a
 * private constructor. That constructor resolves all fourteen child views through required while
 * it assigns the fields, so the first absent id, in field order, aborts construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/**
 * Binds activity_ringtone_setting.xml (the ringing type page): the toolbar, the issues stub, the
 * system / audio / video ringing radios with their choosers, the dual-SIM entry, play and save,
 * and the banner container.
 */
public final class AudioRouteBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarLayout;
  /**
   * The issues view is kept as a ViewStub. Once the stub is inflated, the inflated view takes its
   * place in the layout, and this field still points at the removed stub.
   */
  public final ViewStub issueStub;
  public final RadioButton systemSound;
  public final LinearLayout selectSystemRingtone;
  public final TextView systemRingtoneName;
  public final RadioButton audioSound;
  public final LinearLayout selectCustomRingtone;
  public final TextView categoryText;
  public final TextView categorySelected;
  public final RadioButton videoSound;
  public final TextView manageDualSimRingtones;
  public final MaterialButton playButton;
  public final MaterialButton saveButton;
  public final LinearLayout adViewContainer;

  private AudioRouteBinding(final LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbarLayout = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    // Each required result is cast to its field's type, so an id that points at a view of another
    // class throws ClassCastException here.
    this.issueStub = (ViewStub) required(rootView, R.id.issues_stub);
    this.systemSound = (RadioButton) required(rootView, R.id.system_sound);
    this.selectSystemRingtone = (LinearLayout) required(rootView, R.id.select_system_ringtone);
    this.systemRingtoneName = (TextView) required(rootView, R.id.system_ringtone_name);
    this.audioSound = (RadioButton) required(rootView, R.id.audio_sound);
    this.selectCustomRingtone = (LinearLayout) required(rootView, R.id.select_custom_ringtone);
    this.categoryText = (TextView) required(rootView, R.id.category_text);
    this.categorySelected = (TextView) required(rootView, R.id.category_selected);
    this.videoSound = (RadioButton) required(rootView, R.id.video_sound);
    this.manageDualSimRingtones = (TextView) required(rootView, R.id.manage_dual_sim_ringtones);
    this.playButton = (MaterialButton) required(rootView, R.id.play_button);
    this.saveButton = (MaterialButton) required(rootView, R.id.save_button);
    this.adViewContainer = (LinearLayout) required(rootView, R.id.ad_view_container);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AudioRouteBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioRouteBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_ringtone_setting, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException. With
    // false, the root stays detached but keeps layout params derived from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioRouteBinding bind(final View rootView) {
    // The root must be a LinearLayout; otherwise this cast throws ClassCastException before any
    // child lookup.
    return new AudioRouteBinding((LinearLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // Searches only below the root, so an id on the root itself is not found. The exception
    // message carries the full resource name, such as "pkg:id/play_button".
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
