/*
 * Inflates the add-profile layout and collects its views into one object: name and reject-message
 * inputs, a reject-option radio group, seven day chips with their chip group, a volume seek bar, a
 * vibrate check box, several texts, the save button, a view stub and an included toolbar wrapped
 * by ToolbarBinding.bind. inflate() looks up each required view in a fixed order and calls the
 * constructor only after every lookup has succeeded. The first missing view ends the chain with a
 * NullPointerException naming its resource. Two radio buttons and one label are checked for
 * presence but not kept as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvovo.phoneapp.R;

/**
 * Each field is final and set once by the constructor; the chip fields do not follow weekday order
 * by name, so check the ID each one is bound to before relying on it.
 */
public final class FilterPanelBinding implements ViewBinding {

  /**
   * Layout root, the view getRoot() returns.
   */
  public final RelativeLayout      root;
  /**
   * Bound to profile_action_layout, the first ID inflate() checks, so it is the one reported
   * whenever it is among several missing views.
   */
  public final LinearLayout        actionLayout;
  public final TextView            labelView;
  public final LinearLayout        contentLayout;
  public final TextView            detailView;
  public final TextView            footerView;
  /**
   * Bound to days_chip_group; the individual day chips are stored in their own fields as well.
   */
  public final ChipGroup           chipGroup;
  /**
   * Bound to chip_friday.
   */
  public final Chip                toggleChip;
  public final ImageView           iconView;
  /**
   * Bound to issues_stub; the field keeps referring to the stub itself, not to whatever the stub
   * produces when it is later inflated, so keep the view returned by that inflate call separately.
   */
  public final ViewStub            viewStub;
  /**
   * Bound to chip_monday.
   */
  public final Chip                closeChip;
  /**
   * Bound to profile_name, the text field for the profile's name; the reject message input is
   * textInput.
   */
  public final TextInputEditText   noteInput;
  /**
   * Bound to reject_options; its radio buttons reject_all_option and reject_unknown_option are
   * verified in inflate() but not stored, so reach them through this group or findViewById.
   */
  public final RadioGroup          optionGroup;
  /**
   * Bound to reject_message_input.
   */
  public final TextInputEditText   textInput;
  public final LinearLayout        headerLayout;
  public final LinearLayout        rowLayout;
  /**
   * Bound to time_hint.
   */
  public final TextView            hintView;
  public final TextView            statusView;
  /**
   * Bound to chip_saturday.
   */
  public final Chip                thirdChip;
  /**
   * Bound to save_profile_button.
   */
  public final MaterialButton      applyButton;
  public final TextView            subtitleView;
  /**
   * Bound to ringtone_summary.
   */
  public final TextView            summaryView;
  /**
   * Bound to schedule_title; the matching value text is valueView, bound to schedule_value.
   */
  public final TextView            titleView;
  /**
   * Bound to chip_sunday.
   */
  public final Chip                fourthChip;
  /**
   * Bound to chip_thursday.
   */
  public final Chip                fifthChip;
  public final TextView            valueView;
  /**
   * Nested binding built by ToolbarBinding.bind from the view with ID toolbar_layout, giving
   * access to the included toolbar's own views.
   */
  public final ToolbarBinding      includedItem;
  /**
   * Bound to chip_tuesday.
   */
  public final Chip                sixthChip;
  /**
   * Bound to vibrate_switch; the cast in inflate() requires that view to be a CheckBox or a
   * subclass of it.
   */
  public final CheckBox            checkBox;
  /**
   * Bound to volume_seek_bar, which sits inside extraLayout (volume_layout) in the lookup list.
   */
  public final SeekBar             seekBar;
  public final LinearLayout        extraLayout;
  /**
   * Bound to chip_wednesday.
   */
  public final Chip                seventhChip;

  /**
   * Assigns each argument with no null checks; inflate() reaches this call only after every lookup
   * succeeded, so a binding built there has no null fields, while direct callers get whatever they
   * pass.
   */
  public FilterPanelBinding(final RelativeLayout root, final LinearLayout actionLayout,
      final TextView labelView, final LinearLayout contentLayout, final TextView detailView,
      final TextView footerView, final ChipGroup chipGroup, final Chip toggleChip,
      final ImageView iconView, final ViewStub viewStub, final Chip closeChip,
      final TextInputEditText noteInput, final RadioGroup optionGroup,
      final TextInputEditText textInput, final LinearLayout headerLayout,
      final LinearLayout rowLayout, final TextView hintView, final TextView statusView,
      final Chip thirdChip, final MaterialButton applyButton, final TextView subtitleView,
      final TextView summaryView, final TextView titleView, final Chip fourthChip,
      final Chip fifthChip, final TextView valueView, final ToolbarBinding includedItem,
      final Chip sixthChip, final CheckBox checkBox, final SeekBar seekBar,
      final LinearLayout extraLayout, final Chip seventhChip) {
    this.root=root;
    this.actionLayout=actionLayout;
    this.labelView=labelView;
    this.contentLayout=contentLayout;
    this.detailView=detailView;
    this.footerView=footerView;
    this.chipGroup=chipGroup;
    this.toggleChip=toggleChip;
    this.iconView=iconView;
    this.viewStub=viewStub;
    this.closeChip=closeChip;
    this.noteInput=noteInput;
    this.optionGroup=optionGroup;
    this.textInput=textInput;
    this.headerLayout=headerLayout;
    this.rowLayout=rowLayout;
    this.hintView=hintView;
    this.statusView=statusView;
    this.thirdChip=thirdChip;
    this.applyButton=applyButton;
    this.subtitleView=subtitleView;
    this.summaryView=summaryView;
    this.titleView=titleView;
    this.fourthChip=fourthChip;
    this.fifthChip=fifthChip;
    this.valueView=valueView;
    this.includedItem=includedItem;
    this.sixthChip=sixthChip;
    this.checkBox=checkBox;
    this.seekBar=seekBar;
    this.extraLayout=extraLayout;
    this.seventhChip=seventhChip;
  }

  /**
   * Every step sets id before its lookup and nests the rest inside a non-null check, so a null
   * result falls straight through to the throw with id naming the failed view. Example: if
   * chip_friday is absent, the first six lookups succeed, id is R.id.chip_friday at the throw, and
   * the message ends with that view's full resource name from getResourceName.
   */
  public static FilterPanelBinding inflate(final LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root is not attached anywhere and gets no layout
    // params from a container; the caller must add getRoot() to a parent.
    final View root = inflater.inflate(R.layout.activity_add_profile, null, false);
    // The lookup order below fixes which missing view is reported; reordering steps changes the
    // reported ID but not which layouts succeed.
    int id= R.id.profile_action_layout;
    final LinearLayout actionLayout= (LinearLayout) ViewBindings.findChildViewById(root, R.id.profile_action_layout);
    if(actionLayout!=null) {
      id= R.id.profile_label_text;
      final TextView labelView= (TextView) ViewBindings.findChildViewById(root, R.id.profile_label_text);
      if(labelView!=null) {
        id= R.id.profile_content_layout;
        final LinearLayout contentLayout= (LinearLayout) ViewBindings.findChildViewById(root, R.id.profile_content_layout);
        if(contentLayout!=null) {
          id= R.id.profile_detail_text;
          final TextView detailView= (TextView) ViewBindings.findChildViewById(root, R.id.profile_detail_text);
          if(detailView!=null) {
            id= R.id.profile_footer_text;
            final TextView footerView= (TextView) ViewBindings.findChildViewById(root, R.id.profile_footer_text);
            if(footerView!=null) {
              id= R.id.days_chip_group;
              final ChipGroup chipGroup= (ChipGroup) ViewBindings.findChildViewById(root, R.id.days_chip_group);
              if(chipGroup!=null) {
                id= R.id.chip_friday;
                final Chip toggleChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_friday);
                if(toggleChip!=null) {
                  id= R.id.icon_image;
                  final ImageView iconView= (ImageView) ViewBindings.findChildViewById(root, R.id.icon_image);
                  if(iconView!=null) {
                    // Succeeds on a freshly inflated layout because the stub has not yet been
                    // inflated and replaced in the hierarchy.
                    id= R.id.issues_stub;
                    final ViewStub viewStub= (ViewStub) ViewBindings.findChildViewById(root, R.id.issues_stub);
                    if(viewStub!=null) {
                      id= R.id.chip_monday;
                      final Chip closeChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_monday);
                      if(closeChip!=null) {
                        id= R.id.profile_name;
                        final TextInputEditText noteInput= (TextInputEditText) ViewBindings.findChildViewById(root, R.id.profile_name);
                        if(noteInput!=null) {
                          // Presence check only: reject_all_option must exist, but its reference
                          // is dropped after the test.
                          id= R.id.reject_all_option;
                          if((RadioButton) ViewBindings.findChildViewById(root, R.id.reject_all_option)!=null) {
                            id= R.id.reject_options;
                            final RadioGroup optionGroup= (RadioGroup) ViewBindings.findChildViewById(root, R.id.reject_options);
                            if(optionGroup!=null) {
                              id= R.id.reject_message_input;
                              final TextInputEditText textInput= (TextInputEditText) ViewBindings.findChildViewById(root, R.id.reject_message_input);
                              if(textInput!=null) {
                                // Same presence-only check for reject_unknown_option.
                                id= R.id.reject_unknown_option;
                                if((RadioButton) ViewBindings.findChildViewById(root, R.id.reject_unknown_option)!=null) {
                                  // Presence-only check for profile_required_text; no field keeps
                                  // this view.
                                  id= R.id.profile_required_text;
                                  if((TextView) ViewBindings.findChildViewById(root, R.id.profile_required_text)!=null) {
                                    id= R.id.profile_header_layout;
                                    final LinearLayout headerLayout= (LinearLayout) ViewBindings.findChildViewById(root, R.id.profile_header_layout);
                                    if(headerLayout!=null) {
                                      id= R.id.profile_row_layout;
                                      final LinearLayout rowLayout= (LinearLayout) ViewBindings.findChildViewById(root, R.id.profile_row_layout);
                                      if(rowLayout!=null) {
                                        id= R.id.time_hint;
                                        final TextView hintView= (TextView) ViewBindings.findChildViewById(root, R.id.time_hint);
                                        if(hintView!=null) {
                                          id= R.id.profile_status_text;
                                          final TextView statusView= (TextView) ViewBindings.findChildViewById(root, R.id.profile_status_text);
                                          if(statusView!=null) {
                                            id= R.id.chip_saturday;
                                            final Chip thirdChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_saturday);
                                            if(thirdChip!=null) {
                                              id= R.id.save_profile_button;
                                              final MaterialButton applyButton= (MaterialButton) ViewBindings.findChildViewById(root, R.id.save_profile_button);
                                              if(applyButton!=null) {
                                                id= R.id.profile_subtitle_text;
                                                final TextView subtitleView= (TextView) ViewBindings.findChildViewById(root, R.id.profile_subtitle_text);
                                                if(subtitleView!=null) {
                                                  id= R.id.ringtone_summary;
                                                  final TextView summaryView= (TextView) ViewBindings.findChildViewById(root, R.id.ringtone_summary);
                                                  if(summaryView!=null) {
                                                    id= R.id.schedule_title;
                                                    final TextView titleView= (TextView) ViewBindings.findChildViewById(root, R.id.schedule_title);
                                                    if(titleView!=null) {
                                                      id= R.id.chip_sunday;
                                                      final Chip fourthChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_sunday);
                                                      if(fourthChip!=null) {
                                                        id= R.id.chip_thursday;
                                                        final Chip fifthChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_thursday);
                                                        if(fifthChip!=null) {
                                                          id= R.id.schedule_value;
                                                          final TextView valueView= (TextView) ViewBindings.findChildViewById(root, R.id.schedule_value);
                                                          if(valueView!=null) {
                                                            id= R.id.toolbar_layout;
                                                            // Fetched as a plain View because it is only passed
                                                            // to ToolbarBinding.bind to build the nested
                                                            // binding.
                                                            final View includedView= ViewBindings.findChildViewById(root, R.id.toolbar_layout);
                                                            if(includedView!=null) {
                                                              // Runs before the remaining lookups, so any
                                                              // exception thrown by bind surfaces ahead of later
                                                              // missing-view checks.
                                                              final ToolbarBinding includedItem= ToolbarBinding.bind(includedView);
                                                              id= R.id.chip_tuesday;
                                                              final Chip sixthChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_tuesday);
                                                              if(sixthChip!=null) {
                                                                id= R.id.vibrate_switch;
                                                                final CheckBox checkBox= (CheckBox) ViewBindings.findChildViewById(root, R.id.vibrate_switch);
                                                                if(checkBox!=null) {
                                                                  id= R.id.volume_seek_bar;
                                                                  final SeekBar seekBar= (SeekBar) ViewBindings.findChildViewById(root, R.id.volume_seek_bar);
                                                                  if(seekBar!=null) {
                                                                    id= R.id.volume_layout;
                                                                    final LinearLayout extraLayout= (LinearLayout) ViewBindings.findChildViewById(root, R.id.volume_layout);
                                                                    if(extraLayout!=null) {
                                                                      id= R.id.chip_wednesday;
                                                                      final Chip seventhChip= (Chip) ViewBindings.findChildViewById(root, R.id.chip_wednesday);
                                                                      if(seventhChip!=null) {
                                                                        // Reached only when all lookups succeeded; the
                                                                        // RelativeLayout cast throws ClassCastException if
                                                                        // the layout's top element is a different type.
                                                                        return new FilterPanelBinding((RelativeLayout) root, actionLayout,
                                                                            labelView, contentLayout, detailView, footerView, chipGroup,
                                                                            toggleChip, iconView, viewStub, closeChip, noteInput, optionGroup,
                                                                            textInput, headerLayout, rowLayout, hintView, statusView,
                                                                            thirdChip, applyButton, subtitleView, summaryView, titleView,
                                                                            fourthChip, fifthChip, valueView, includedItem, sixthChip, checkBox,
                                                                            seekBar, extraLayout, seventhChip);
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached on the first failed lookup; later views in the chain are never checked, so adding
    // one missing ID to the layout can reveal the next.
    final String missingId;
    missingId= root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  /**
   * Returns the inflated RelativeLayout, which after inflate() has no parent until the caller adds
   * it somewhere.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
