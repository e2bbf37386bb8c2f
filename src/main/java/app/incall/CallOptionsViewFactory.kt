/*
 * Inflates the in-call options layout and builds an InCallOptionsBinding from it, or fails with a
 * message naming the first missing child. invoke() looks up sixteen child views by id in a fixed
 * order, each one only after the one before it was found. On full success it returns the binding
 * made from the root and those children. On the first null lookup, the matching id is stored in i
 * and control falls through to one throw. That throw turns i into a resource name for the error
 * message.
 */
package app.incall

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import app.functions.ZeroArgFunction
import app.ui.binding.InCallOptionsBinding
import views.ViewFinder
import com.google.android.material.chip.Chip
import com.zenvovo.phoneapp.R

/**
 * The class implements ZeroArgFunction, so callers build a binding by calling the instance with no
 * arguments. It keeps the DialogHost only for its layoutInflater, and every call inflates a new,
 * separate view tree.
 */
class CallOptionsViewFactory(val fragment: DialogHost) : ZeroArgFunction {
    override operator fun invoke(): InCallOptionsBinding {
        // A null parent with attachToRoot false gives a detached view, so the caller has to add
        // the binding's root to a window or container itself.
        val view = fragment.layoutInflater.inflate(R.layout.in_call_options, null, false)
        // Id of the first required view that is missing
        val i: Int
        // The order of the checks sets which id is reported: if row_2 and chip_2 are both missing,
        // the message names row_2 because it is tested first. The nullable casts only handle
        // absence, so a view that exists with the wrong widget type throws ClassCastException
        // instead of the message below.
        val findViewById = ViewFinder.findChildViewById(view, R.id.in_call_options_row_1) as LinearLayout?
        if (findViewById != null) {
            val findViewById2 = ViewFinder.findChildViewById(view, R.id.in_call_options_chip_1) as Chip?
            if (findViewById2 != null) {
                val findViewById3 = ViewFinder.findChildViewById(view, R.id.in_call_options_label) as TextView?
                if (findViewById3 != null) {
                    val findViewById4 = ViewFinder.findChildViewById(view, R.id.in_call_options_row_2) as LinearLayout?
                    if (findViewById4 != null) {
                        val findViewById5 = ViewFinder.findChildViewById(view, R.id.in_call_options_row_3) as LinearLayout?
                        if (findViewById5 != null) {
                            val findViewById6 = ViewFinder.findChildViewById(view, R.id.in_call_options_row_4) as LinearLayout?
                            if (findViewById6 != null) {
                                val findViewById7 = ViewFinder.findChildViewById(view, R.id.in_call_options_chip_2) as Chip?
                                if (findViewById7 != null) {
                                    val findViewById8 = ViewFinder.findChildViewById(view, R.id.in_call_options_row_5) as LinearLayout?
                                    if (findViewById8 != null) {
                                        val findViewById9 = ViewFinder.findChildViewById(view, R.id.in_call_options_row_6) as LinearLayout?
                                        if (findViewById9 != null) {
                                            val findViewById10 = ViewFinder.findChildViewById(view, R.id.in_call_options_button_1) as ImageButton?
                                            if (findViewById10 != null) {
                                                val findViewById11 = ViewFinder.findChildViewById(view, R.id.in_call_options_toggle_1) as ToggleButton?
                                                if (findViewById11 != null) {
                                                    val findViewById12 = ViewFinder.findChildViewById(view, R.id.in_call_options_toggle_2) as ToggleButton?
                                                    if (findViewById12 != null) {
                                                        val findViewById13 = ViewFinder.findChildViewById(view, R.id.in_call_options_button_2) as ImageButton?
                                                        if (findViewById13 != null) {
                                                            val findViewById14 = ViewFinder.findChildViewById(view, R.id.in_call_options_toggle_3) as ToggleButton?
                                                            if (findViewById14 != null) {
                                                                val findViewById15 = ViewFinder.findChildViewById(view, R.id.in_call_options_button_3) as ImageButton?
                                                                if (findViewById15 != null) {
                                                                    val findViewById16 = ViewFinder.findChildViewById(view, R.id.in_call_options_toggle_4) as ToggleButton?
                                                                    if (findViewById16 != null) {
                                                                        // The arguments are positional and must keep the
                                                                        // order of InCallOptionsBinding's parameters. The
                                                                        // root is cast to LinearLayout, so the layout's top
                                                                        // element has to be one.
                                                                        return InCallOptionsBinding(view as LinearLayout, findViewById, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6, findViewById7, findViewById8, findViewById9, findViewById10, findViewById11, findViewById12, findViewById13, findViewById14, findViewById15, findViewById16)
                                                                    }
                                                                    // This is reached only when the other fifteen
                                                                    // children were found and toggle_4 alone is missing.
                                                                    i = R.id.in_call_options_toggle_4
                                                                } else {
                                                                    i = R.id.in_call_options_button_3
                                                                }
                                                            } else {
                                                                i = R.id.in_call_options_toggle_3
                                                            }
                                                        } else {
                                                            i = R.id.in_call_options_button_2
                                                        }
                                                    } else {
                                                        i = R.id.in_call_options_toggle_2
                                                    }
                                                } else {
                                                    i = R.id.in_call_options_toggle_1
                                                }
                                            } else {
                                                i = R.id.in_call_options_button_1
                                            }
                                        } else {
                                            i = R.id.in_call_options_row_6
                                        }
                                    } else {
                                        i = R.id.in_call_options_row_5
                                    }
                                } else {
                                    i = R.id.in_call_options_chip_2
                                }
                            } else {
                                i = R.id.in_call_options_row_4
                            }
                        } else {
                            i = R.id.in_call_options_row_3
                        }
                    } else {
                        i = R.id.in_call_options_row_2
                    }
                } else {
                    i = R.id.in_call_options_label
                }
            } else {
                i = R.id.in_call_options_chip_1
            }
        } else {
            // When row_1 is absent, no other child is looked up, so only this id is reported even
            // if more are missing.
            i = R.id.in_call_options_row_1
        }
        // getResourceName returns the full package:type/entry form, which makes the error point at
        // the exact layout id. It throws Resources.NotFoundException if the id is unknown.
        val resourceName = view.resources.getResourceName(i)
        // Throwing NullPointerException gives callers the same exception type as a null
        // dereference, with the missing view named in the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
