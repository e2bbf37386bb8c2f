/*
 * Dispatches eight click actions by kind, each casting owner to the screen that kind expects. Kind
 * 0 builds an options popup whose items depend on the dialer's current navigation destination and
 * selection state, with each item wired to its own listener. The other kinds act on in-call
 * fragments, notes, ringtone settings, a confirm dialog or the customization screen. Swapping
 * calls goes through CallManager, then registers a global layout listener so the call fragment
 * reacts when the view tree lays out again.
 */
package app.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.analytics.AppUtils
import calls.CallLogUtils
import app.callscreen.ActiveCallPresenter
import app.incall.CallFragment
import app.callscreen.CallLayoutListener
import com.zenvovo.phoneapp.modules.incallui.CallManager
import app.incall2.InCallFragment
import app.playback.ConfirmDialog
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle as CallButtonsOption
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import app.handlers.EmptyListCheckListener as CallListMenuListener
import app.handlers.OpenSupportListener as MenuLastItemListener
import com.zenvovo.phoneapp.R

class ViewClickDispatcher(
    val owner: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 ->
                // options popup menu, items depend on the current destination
                (owner as DialerActivityv2).apply {
                    val popup = PopupMenu(this, v)
                    val menu = popup.menu
                    // Every item uses id 0 and order 0, so items appear in insertion order and are
                    // told apart only by their own click listener.
                    menu.add(0, 0, 0, getString(R.string.menu_settings))
                        .setOnMenuItemClickListener(MenuFirstItemListener(this))
                    // A null current destination matches none of the checks below, leaving only
                    // the settings and help items.
                    val destinationId = navController.currentDestination?.id
                    if (destinationId == R.id.contactsFragment) {
                        menu.add(0, 0, 0, getString(R.string.menu_refresh))
                            .setOnMenuItemClickListener(MenuDestinationItemListener(this))
                    }
                    if (destinationId == R.id.contactsFragment || destinationId == R.id.recentLogsFragment) {
                        menu.add(0, 0, 0, getString(R.string.menu_manage))
                            .setOnMenuItemClickListener(MenuSharedItemListener(this))
                    }
                    // isSelectionMode must be exactly false. A null value is treated like
                    // selection mode and hides both the blocked-calls item and the clear item.
                    if (destinationId == R.id.recentLogsFragment && callLogViewModel.isSelectionMode.value == false) {
                        // The label offers the opposite of the stored preference, which defaults
                        // to true: if blocked calls are shown the item says hide, otherwise show.
                        val blockedCallsShown = appPreferences.prefs.getBoolean("BLOCKED_CALLS_IN_RECENT", true)
                        menu.add(0, 0, 0, getString(if (blockedCallsShown) R.string.hide_blocked_calls else R.string.show_blocked_calls))
                            .setOnMenuItemClickListener(BlockedCallsToggleListener(this))
                        val calls = callLogViewModel.calls.value
                        // Clear call log is offered only when the calls list is non-null and
                        // non-empty.
                        if (!calls.isNullOrEmpty()) {
                            menu.add(0, 0, 0, getString(R.string.clear_call_log))
                                .setOnMenuItemClickListener(CallListMenuListener(this))
                        }
                    }
                    menu.add(0, 0, 0, getString(R.string.menu_help))
                        .setOnMenuItemClickListener(MenuLastItemListener(this))
                    popup.show()
                }

            1 ->
                // remindMe
                (owner as InCallFragment).let { f ->
                    f.actionListener?.remindMe(f.binding.remindMe)
                }

            2 ->
                // swap the active call to foreground, then listen for the next layout
                (owner as CallFragment).let { f ->
                    val presenter = f.presenter as ActiveCallPresenter
                    val activeCall = presenter.activeCall
                    // With no active call nothing is swapped, but the layout listener is still
                    // added.
                    if (activeCall != null) {
                        AppUtils.logDebug("Swapping call to foreground: " + activeCall)
                        CallManager.getInstance().swapToForeground(activeCall.id)
                    }
                    // Assumes the fragment's view exists; a null view throws on the non-null
                    // assertion.
                    val cantainerView = f.view!!
                    cantainerView.viewTreeObserver.addOnGlobalLayoutListener(
                        CallLayoutListener(
                            f
                        )
                    )
                }

            3 ->
                // openPlayStoreSubscription
                (owner as SubscriptionsActivity).let { a ->
                    a.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")
                        )
                    )
                }

            4 ->
                // removeReminder
                (owner as NotesActivity).let { a ->
                    a.note.reminderTime = 0L
                    a.updateReminderView()
                }

            5 ->
                // handleImportantIssue
                (owner as RingtoneSettingActivity).let { a ->
                    if (a.issues.isEmpty()) a.updateIssues()
                    else {
                        // The issue the card shows (the first) is handled. An empty list is
                        // recomputed instead, and other keys do nothing.
                        when (a.issues.first().key) {
                            "RINGER_SYSTEM" ->
                                a.startActivity(
                                    Intent(
                                        a,
                                        AppRingerActivity::class.java
                                    )
                                )

                            "WRITE_SETTINGS" -> CallLogUtils.openWriteSettings(a)
                        }
                    }
                }

            6 ->
                // dismiss / onNegativeClickedClicked
                (owner as ConfirmDialog).let { d ->
                    d.dismiss()
                    // Dismisses first, then notifies an optional listener; a null listener means
                    // dismissal only.
                    d.listener?.onNegativeClickedClicked()
                }

            else ->
                // startActivity CallButtonsOption
                (owner as CustomizeCallScreen).apply {
                    // The intent is built with the fragment's host activity as its context.
                    startActivity(Intent(activity, CallButtonsOption::class.java))
                }
        }
    }
}
