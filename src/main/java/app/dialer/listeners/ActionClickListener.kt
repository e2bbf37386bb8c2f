/*
 * Dispatches a single View click to one of several screens, choosing the behaviour by the integer
 * type given at construction and casting the untyped target to the class that type expects. Type 0
 * opens the dialer's popup menu, 1 starts profile creation or asks for permission, 2 clears the
 * notes search box, 3 assigns a group or shows its assigned options, 4 dismisses an
 * assigned-options dialog, and any other value opens the soft keyboard for an emoji popup
 * controller. A target that does not match its type throws ClassCastException only at click time.
 */
package app.dialer.listeners

import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.content.res.Configuration
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.view.View
import androidx.core.content.ContextCompat
import app.groups.GroupDetailEventHandler
import app.listeners.ActionHandler
import app.emoji.EmojiPopupController
import app.extensions.createPopupMenu
import app.playback.AssignedOptionsDialog
import app.analytics.hasPermission
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.R

class ActionClickListener(private val target: Any, private val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (type) {
            // Dialer Frag
            0 -> {
                val fragment = target as DialerFragment

                val backgroundColor = ContextCompat.getColor(fragment.requireContext(), R.color.popup_menu_label)
                val rippleColor = ContextCompat.getColor(fragment.requireContext(), R.color.popup_menu_icon)
                // PopupMenuInitializer takes the label colour as its primary and the icon colour
                // as its accent and builds the menu items; the finished menu is anchored to the
                // dialpad option view.
                val popupMenu = createPopupMenu(PopupMenuInitializer(backgroundColor, rippleColor, fragment))
                popupMenu.show(fragment.requireContext(), fragment.binding.dialpadOption)
            }
            // Manage Profile Activity
            1 -> {
                val activity = target as ManageProfileActivity

                // Profile creation starts only when hasPermission returns true; otherwise
                // requestPermission is called and nothing in this branch retries afterwards.
                if (activity.hasPermission()) {
                    activity.startActivity(Intent(activity, AddProfileActivity::class.java))
                } else {
                    activity.requestPermission()
                }
            }
            // Notes search: clear the search field
            2 -> {
                val fragment = target as NotesSearchFragment
                fragment.binding.searchContainer.searchBox.setText(null)
            }
            3 -> {
                val fragment = target as GroupDetailFragment
                // Nothing assigned yet: assign the group, otherwise show the assigned options
                if (fragment.assignedContacts == null) {
                    // The new assignment has type ASSIGNED_GROUP; a group whose id is null is sent
                    // with groupId 0.
                    fragment.showAssignDialog(
                        assignedContact = AssignedContacts(
                            type = "ASSIGNED_GROUP",
                            groupId = fragment.group.id ?: 0L,
                        )
                    )
                } else {
                    // The dialog reports the chosen option through GroupDetailEventHandler, which
                    // holds the fragment as its host; the listener is set before show so it is in
                    // place before any option can be picked.
                    val listener = GroupDetailEventHandler(host = fragment)
                    val dialog = AssignedOptionsDialog()
                    dialog.listener = listener
                    dialog.show(fragment.childFragmentManager, "assigned_option")
                }
            }
            4 -> {
                val dialog = target as AssignedOptionsDialog
                dialog.dismiss()
            }
            else -> {
                val controller = target as EmojiPopupController

                with(controller) {

                    val ctx  = context
                    val edit = editText

                    /* 1.  Remember the IME options we overwrite */
                    if ((edit.imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0 &&
                        ctx.resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE &&
                        savedImeOptions == -1) {

                        savedImeOptions = edit.imeOptions
                    }

                    /* 2.  Focus & flag keyboard as OPEN */
                    edit.apply {
                        isFocusableInTouchMode = true
                        requestFocus()
                    }
                    // The flag is set when the keyboard is requested, before showSoftInput reports
                    // any result.
                    isKeyboardOpen = true

                    /* 3.  Disable the fullscreen extract UI in landscape */
                    val imm = ctx.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

                    // The same check repeats after saving: in portrait, or when the flag is
                    // already set, imeOptions stay unchanged and restartInput is skipped;
                    // restartInput is what makes the input method pick up the added flag.
                    if ((edit.imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0 &&
                        ctx.resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {

                        edit.imeOptions = edit.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        imm.restartInput(edit)
                    }

                    // The callback is attached before showSoftInput so the input method's reply,
                    // delivered to resultReceiver, reaches an ActionHandler bound to this
                    // controller.
                    resultReceiver.callback = ActionHandler(handler = controller)
                    imm.showSoftInput(edit, 0, resultReceiver)
                }
            }


        }
    }
}
