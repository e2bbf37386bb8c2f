@file:JvmName("PreferenceChecks")

package prefs

import android.content.Context
import androidx.preference.PreferenceManager

const val KEY_LIST_ANIMATIONS = "list_animations"
const val KEY_ASK_SIM = "callback_sim_check"

/** Rows animate in when a list is first laid out. */
fun Context.shouldAnimateLayout(): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_LIST_ANIMATIONS, true)

/** Swipe to call / message on the recents rows (the swipe-to-call setting). */
fun Context.isSwipeActionsEnabled(): Boolean = CallPreferences.isSwipeEnabled(this)

/** With several SIMs, calls from the recents check the SIM (saved per number or asked). */
fun Context.isSimSelectionEnabled(): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_ASK_SIM, false)

/** Swipe to call / message on the contact rows (the swipe-to-call setting). */
fun Context.isSwipeEnabled(): Boolean = CallPreferences.isSwipeEnabled(this)
