/*
 * Adapts two screens' callbacks to one single-argument function. With kind 0 the configuration
 * fragment fills in an alert builder for the swipe-to-call dialog. With any other kind the
 * argument is a personalization menu entry, which starts an activity, shows a dialog fragment, or
 * builds an alert dialog for blur, font or tint. Those three alerts follow one order: a
 * non-cancelable builder is made, a configuration function fills it, and only then is it created
 * and shown, since create() uses whatever the builder holds at that moment.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import accent.AccentPickerDialog
import adapters.FontAdapter
import android.content.Intent
import app.dialer.handlers.DialogConfirmAction
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.PersonalizationMenu
import com.zenvovo.phoneapp.data.model.appFonts
import com.zenvovo.phoneapp.databinding.FontPickerBinding
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import alerts.AlertDialogBuilder
import app.analytics.currentBlurLevel
import personalize.BlurPickerDialog
import personalize.TintPickerDialog
import theme.ThemeChooserDialog
import kotlin.jvm.internal.Ref

// kind selects which screen's callback this instance serves
class FunctionDispatcher(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The argument must be an AlertDialogBuilder; whatever the fragment method returns
            // becomes the result.
            0 -> (target as ConfigurationFragment).configureSwipeCallDialog(p1 as AlertDialogBuilder)
            else -> {
                val activity = target as PersonalizeJoltActivity
                val menu = p1 as PersonalizationMenu
                // Stays -1 when the stored setting matches no entry, and that -1 is handed to the
                // picker as the preselected position.
                var selectedIndex = -1
                // An id matching none of these branches does nothing; the result is Unit in every
                // case.
                when (menu.id) {
                    "PM_ID_AVATAR" -> activity.startActivity(Intent(activity, ContactAvatarActivity::class.java))
                    "PM_ID_COLORS" -> AccentPickerDialog().show(
                        activity.supportFragmentManager,
                        "com.zenvovo.phoneapp.tag.ACCENT_PICKER"
                    )
                    "PM_ID_APP_ICON" -> activity.startActivity(Intent(activity, AppIconActivity::class.java))
                    "PM_ID_BLUR" -> {
                        val labels = activity.resources.getStringArray(R.array.intensity_levels)
                        val blurValues = activity.resources.getStringArray(R.array.blur_values)
                        // Each value string is parsed as a float and compared with the current
                        // blur level; the first equal entry wins, so a match on the third entry
                        // gives index 2.
                        for (i in blurValues.indices) {
                            if (blurValues[i].toFloat() == activity.currentBlurLevel()) {
                                selectedIndex = i
                                break
                            }
                        }
                        val configureDialog = BlurPickerDialog(labels, selectedIndex, activity, blurValues)
                        val builder = AlertDialogBuilder(activity, R.style.Theme_CompactAlertDialog)
                        builder.setCancelable(false)
                        configureDialog.invoke(builder)
                        builder.create().show()
                    }
                    "PM_ID_FONT" -> {
                        var selectedFont: String? = activity.appPreferences.currentFont
                        // lateinit lets the click lambda refer to the adapter it is passed to; the
                        // lambda records the tapped font and moves the adapter's highlight to it.
                        lateinit var fontAdapter: FontAdapter
                        fontAdapter = FontAdapter { font ->
                            selectedFont = font.name
                            fontAdapter.setSelectedFont(font.name)
                        }
                        fontAdapter.submitList(appFonts)
                        // selectedFont starts as the saved font, so that font is highlighted when
                        // the grid first appears.
                        fontAdapter.setSelectedFont(selectedFont)
                        val binding = FontPickerBinding.inflate(activity.layoutInflater)
                        // The inflated root is itself the RecyclerView, laid out here in two
                        // columns.
                        binding.root.layoutManager = GridLayoutManager(activity, 2)
                        binding.root.adapter = fontAdapter
                        // The OK handler reads selectedFont only when pressed, so it passes the
                        // last tapped font rather than the one saved when the dialog opened.
                        val configureDialog: (AlertDialogBuilder) -> Unit = { dialogBuilder ->
                            dialogBuilder.setView(binding.root)
                            dialogBuilder.setPositiveButton(activity.getString(android.R.string.ok)) { _, _ ->
                                // The pro fonts need the purchase (DialogConfirmAction kind 1 stores the pick or asks for pro).
                                DialogConfirmAction(1, activity, Ref.ObjectRef<String?>().apply { element = selectedFont }).invoke(null)
                            }
                        }
                        val builder = AlertDialogBuilder(activity, R.style.Theme_CompactAlertDialog)
                        builder.setCancelable(false)
                        configureDialog.invoke(builder)
                        builder.create().show()
                    }
                    "PM_ID_TABS" -> activity.startActivity(Intent(activity, TabsActivity::class.java))
                    "PM_ID_TINT" -> {
                        val labels = activity.resources.getStringArray(R.array.intensity_levels)
                        // A level's position in this list is the index preselected in the tint
                        // picker, which also receives this list as its values.
                        val tintLevels = listOf("CTI_OFF", "CTI_LOW", "CTI_MID", "CTI_HIGH")
                        var index = 0
                        for (level in tintLevels) {
                            // With nothing stored the setting counts as CTI_MID, giving index 2;
                            // an unknown stored string leaves the index at -1.
                            val current = activity.appPreferences.prefs.getString("CALL_SCREEN_TINT", "CTI_MID") ?: "CTI_MID"
                            if (level == current) {
                                selectedIndex = index
                                break
                            }
                            index++
                        }
                        val configureDialog = TintPickerDialog(labels, selectedIndex, activity, tintLevels)
                        val builder = AlertDialogBuilder(activity, R.style.Theme_CompactAlertDialog)
                        builder.setCancelable(false)
                        configureDialog.invoke(builder)
                        builder.create().show()
                    }
                    "PM_ID_THEME" -> ThemeChooserDialog().show(activity.supportFragmentManager, "theme_chooser")
                }
                Unit
            }
        }
    }
}
