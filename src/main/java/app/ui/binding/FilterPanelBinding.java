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

/**
 * Holds the views of one inflated filter panel. Instances built by inflate always have every field
 * non-null; the public constructor stores whatever it is given without checking.
 */
public final class FilterPanelBinding implements ViewBinding {

  /**
   * Layout root, the view c() returns.
   */
  public final RelativeLayout      root;
  public final LinearLayout        actionLayout;
  public final TextView            labelView;
  public final LinearLayout        contentLayout;
  public final TextView            detailView;
  public final TextView            footerView;
  public final ChipGroup           chipGroup;
  public final Chip                toggleChip;
  public final ImageView           iconView;
  public final ViewStub            viewStub;
  public final Chip                closeChip;
  public final TextInputEditText   noteInput;
  public final RadioGroup          optionGroup;
  public final TextInputEditText   textInput;
  public final LinearLayout        headerLayout;
  public final LinearLayout        rowLayout;
  public final TextView            hintView;
  public final TextView            statusView;
  public final Chip                thirdChip;
  public final MaterialButton      applyButton;
  public final TextView            subtitleView;
  public final TextView            summaryView;
  public final TextView            titleView;
  public final Chip                fourthChip;
  public final Chip                fifthChip;
  public final TextView            valueView;
  /**
   * Binding for an included sub-layout, built from the included view rather than stored as a
   * single widget.
   */
  public final ToolbarBinding      includedItem;
  public final Chip                sixthChip;
  public final CheckBox            checkBox;
  public final SeekBar             seekBar;
  public final LinearLayout        extraLayout;
  public final Chip                seventhChip;

  /**
   * Arguments are matched by position only, so swapping two of the same widget type still compiles
   * but binds the wrong view.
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
   * Every listed ID must resolve; otherwise a NullPointerException naming the first missing ID is
   * thrown and no binding is returned.
   */
  public static FilterPanelBinding inflate(final LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root is not attached anywhere and gets no layout
    // params from a container; the caller must add c() to a parent.
    final View root = inflater.inflate(2131623968, null, false);
    // id is set before each check, so when the nested checks fall through it holds the ID of the
    // first view that came back null.
    int id= 2131427536;
    final LinearLayout actionLayout= (LinearLayout) ViewBindings.findChildViewById(root, 2131427536);
    if(actionLayout!=null) {
      id= 2131427795;
      final TextView labelView= (TextView) ViewBindings.findChildViewById(root, 2131427795);
      if(labelView!=null) {
        id= 2131427796;
        final LinearLayout contentLayout= (LinearLayout) ViewBindings.findChildViewById(root, 2131427796);
        if(contentLayout!=null) {
          id= 2131427797;
          final TextView detailView= (TextView) ViewBindings.findChildViewById(root, 2131427797);
          if(detailView!=null) {
            id= 2131427802;
            final TextView footerView= (TextView) ViewBindings.findChildViewById(root, 2131427802);
            if(footerView!=null) {
              id= 2131427818;
              final ChipGroup chipGroup= (ChipGroup) ViewBindings.findChildViewById(root, 2131427818);
              if(chipGroup!=null) {
                id= 2131428091;
                final Chip toggleChip= (Chip) ViewBindings.findChildViewById(root, 2131428091);
                if(toggleChip!=null) {
                  id= 2131428171;
                  final ImageView iconView= (ImageView) ViewBindings.findChildViewById(root, 2131428171);
                  if(iconView!=null) {
                    id= 2131428283;
                    final ViewStub viewStub= (ViewStub) ViewBindings.findChildViewById(root, 2131428283);
                    if(viewStub!=null) {
                      id= 2131428430;
                      final Chip closeChip= (Chip) ViewBindings.findChildViewById(root, 2131428430);
                      if(closeChip!=null) {
                        id= 2131428634;
                        final TextInputEditText noteInput= (TextInputEditText) ViewBindings.findChildViewById(root, 2131428634);
                        if(noteInput!=null) {
                          // This radio button must be present but is not kept in a field; dropping
                          // it from the layout still makes inflate throw.
                          id= 2131428684;
                          if((RadioButton) ViewBindings.findChildViewById(root, 2131428684)!=null) {
                            id= 2131428685;
                            final RadioGroup optionGroup= (RadioGroup) ViewBindings.findChildViewById(root, 2131428685);
                            if(optionGroup!=null) {
                              id= 2131428686;
                              final TextInputEditText textInput= (TextInputEditText) ViewBindings.findChildViewById(root, 2131428686);
                              if(textInput!=null) {
                                id= 2131428687;
                                // A second radio button that is required in the same way and also
                                // not stored.
                                if((RadioButton) ViewBindings.findChildViewById(root, 2131428687)!=null) {
                                  id= 2131428697;
                                  // A required text view that is checked and then discarded.
                                  if((TextView) ViewBindings.findChildViewById(root, 2131428697)!=null) {
                                    id= 2131428698;
                                    final LinearLayout headerLayout= (LinearLayout) ViewBindings.findChildViewById(root, 2131428698);
                                    if(headerLayout!=null) {
                                      id= 2131428729;
                                      final LinearLayout rowLayout= (LinearLayout) ViewBindings.findChildViewById(root, 2131428729);
                                      if(rowLayout!=null) {
                                        id= 2131428746;
                                        final TextView hintView= (TextView) ViewBindings.findChildViewById(root, 2131428746);
                                        if(hintView!=null) {
                                          id= 2131428747;
                                          final TextView statusView= (TextView) ViewBindings.findChildViewById(root, 2131428747);
                                          if(statusView!=null) {
                                            id= 2131428751;
                                            final Chip thirdChip= (Chip) ViewBindings.findChildViewById(root, 2131428751);
                                            if(thirdChip!=null) {
                                              id= 2131428754;
                                              final MaterialButton applyButton= (MaterialButton) ViewBindings.findChildViewById(root, 2131428754);
                                              if(applyButton!=null) {
                                                id= 2131428814;
                                                final TextView subtitleView= (TextView) ViewBindings.findChildViewById(root, 2131428814);
                                                if(subtitleView!=null) {
                                                  id= 2131428816;
                                                  final TextView summaryView= (TextView) ViewBindings.findChildViewById(root, 2131428816);
                                                  if(summaryView!=null) {
                                                    id= 2131428818;
                                                    final TextView titleView= (TextView) ViewBindings.findChildViewById(root, 2131428818);
                                                    if(titleView!=null) {
                                                      id= 2131428951;
                                                      final Chip fourthChip= (Chip) ViewBindings.findChildViewById(root, 2131428951);
                                                      if(fourthChip!=null) {
                                                        id= 2131429011;
                                                        final Chip fifthChip= (Chip) ViewBindings.findChildViewById(root, 2131429011);
                                                        if(fifthChip!=null) {
                                                          id= 2131429016;
                                                          final TextView valueView= (TextView) ViewBindings.findChildViewById(root, 2131429016);
                                                          if(valueView!=null) {
                                                            id= 2131429030;
                                                            // Looked up as a plain View, because it is wrapped
                                                            // by ToolbarBinding.bind only after its null check
                                                            // passes.
                                                            final View includedView= ViewBindings.findChildViewById(root, 2131429030);
                                                            if(includedView!=null) {
                                                              final ToolbarBinding includedItem= ToolbarBinding.bind(includedView);
                                                              // id moves on only after bind returns, so any
                                                              // exception thrown inside bind propagates from that
                                                              // call, not from the message below.
                                                              id= 2131429065;
                                                              final Chip sixthChip= (Chip) ViewBindings.findChildViewById(root, 2131429065);
                                                              if(sixthChip!=null) {
                                                                id= 2131429125;
                                                                final CheckBox checkBox= (CheckBox) ViewBindings.findChildViewById(root, 2131429125);
                                                                if(checkBox!=null) {
                                                                  id= 2131429158;
                                                                  final SeekBar seekBar= (SeekBar) ViewBindings.findChildViewById(root, 2131429158);
                                                                  if(seekBar!=null) {
                                                                    id= 2131429159;
                                                                    final LinearLayout extraLayout= (LinearLayout) ViewBindings.findChildViewById(root, 2131429159);
                                                                    if(extraLayout!=null) {
                                                                      id= 2131429161;
                                                                      final Chip seventhChip= (Chip) ViewBindings.findChildViewById(root, 2131429161);
                                                                      if(seventhChip!=null) {
                                                                        // The root is cast to RelativeLayout only after all
                                                                        // child checks pass; a root of another type throws
                                                                        // ClassCastException here.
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
    // Reached only when some check above returned null; id then holds that view's ID.
    final String missingId;
    // getResourceName converts the numeric ID into its resource name for the message; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    missingId= root.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers catching other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  /**
   * Returns the same root instance on every call.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
