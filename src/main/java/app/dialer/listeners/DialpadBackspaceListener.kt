/*
 * Handles two unrelated clicks chosen by the type value: type 0 deletes one character of the
 * dialer's dialed number, and any other type works on the tabs background screen. For the dialer,
 * the character before the cursor is removed, the cursor moves back by one and the new text goes
 * to handleDialInput. For the tabs screen, a missing saved background launches the image picker,
 * while a saved one shows a colour popup menu anchored to the screen's button.
 */
package app.dialer.listeners

import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.extensions.createPopupMenu
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.R

class DialpadBackspaceListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as DialerFragment
                val selectionEndIndex = fragment.binding.dialedNumber.selectionEnd

                // A cursor at position 0 has nothing before it, so the click is ignored even when
                // text follows the cursor.
                if (selectionEndIndex == 0) {
                    return
                }

                // Delete one character before selectionEndIndex
                if (selectionEndIndex > 0) {
                    val selectedText = fragment.binding.dialedNumber.text
                    val spannableStringBuilder = SpannableStringBuilder(selectedText)
                    spannableStringBuilder.replace(
                        selectionEndIndex -1, selectionEndIndex, ""
                    )
                    fragment.binding.dialedNumber.text = spannableStringBuilder
                    fragment.binding.dialedNumber.setSelection(selectionEndIndex - 1)

                    fragment.handleDialInput(fragment.binding.dialedNumber.text.toString())
                } else {
                    // Fallback: delete one character from the end if no valid selection existed.
                    if (fragment.binding.dialedNumber.text.toString().trim().count() >= 1) {
                        val currentText =
                            fragment.binding.dialedNumber.text.toString()
                        val newText = currentText.substring(
                            0,
                            fragment.binding.dialedNumber.text.toString().length - 1
                        )
                        fragment.binding.dialedNumber.setText(newText)
                        fragment.handleDialInput(newText)
                    }
                }
            }
            else -> {
                val activity = target as TabsBackgroundActivity
                // Only whether tabs_background is stored decides the branch; its value is not read
                // here.
                val saved = activity.joltPreference.sharedPreferences.getString("tabs_background", null)

                when (saved) {
                    null -> {
                        activity.pickMediaLauncher.launch(
                            PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }
                    else -> {
                        val backgroundColor = ContextCompat.getColor(activity, R.color.popup_menu_label)
                        val rippleColor =
                            ContextCompat.getColor(activity, R.color.popup_menu_icon)

                        val popupMenu = createPopupMenu(
                            TabsColorMenuInitializer(
                                activity = activity,
                                ripple = rippleColor,
                                background = backgroundColor
                            )
                        )

                        popupMenu.show(activity, activity.binding.buttonContainer.button)
                    }
                }
            }
        }
    }
}
