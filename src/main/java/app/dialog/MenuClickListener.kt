/*
 * Maps which to one of six actions, each casting the untyped target to the type it needs. The
 * actions are: open managed calls, show a dialog of a contact's numbers, hand a caller's number to
 * an SMS app, go back from a group detail, start Firebase phone verification, or finish a
 * selection dialog with -1. Case 4 builds the same verification request as case 2 of
 * ToolbarActionListener, except that it never sets a resend token.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppUtils
import calls.CallLogUtils
import app.dialer.adapters.NumberAdapter
import app.dialer.dialogs.NumberDialogInitializer
import analytics.AnalyticsEvent
import alerts.AlertDialogBuilder
import app.playback.SelectionDialog
import app.ui.binding.DialogLayoutBinding
import app.ui.callbacks2.BindableFragment
import app.utils.ActivityUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.welvitro.activities.ManagedCalls
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import java.util.concurrent.TimeUnit

/**
 * Click listener that runs the action selected by [which] on [target].
 */
class MenuClickListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            0 -> {
                val context = target as ManageProfileActivity
                context.startActivity(
                    Intent(
                        context,
                        ManagedCalls::class.java
                    )
                )
            }

            1 -> {
                val activity = target as ContactDetailActivity
                // The dialog is built only when the contact is loaded and
                // CallLogUtils.isActivityAlive accepts the activity; otherwise the click is
                // ignored.
                if (activity.contact != null && CallLogUtils.isActivityAlive(activity)) {
                    // Contact is read a second time here, so the null-aware call stays, and null
                    // numbers become an empty list for the adapter.
                    val callerNumber = activity.contact?.numbers ?: emptyList()
                    val dialogAdapter = NumberAdapter(activity, callerNumber)
                    val binding = DialogLayoutBinding.inflate(activity.layoutInflater)
                    // The list needs a layout manager before it can lay out any rows from the
                    // adapter.
                    binding.callLogNumberList.setLayoutManager(
                        LinearLayoutManager(activity)
                    )
                    binding.callLogNumberList.setAdapter(dialogAdapter)
                    val initializer = NumberDialogInitializer(activity, binding, dialogAdapter)
                    val builder = AlertDialogBuilder(
                        activity,
                        R.style.dialogs_theme
                    ).apply {
                        setCancelable(false)
                    }
                    // The initializer fills the builder only after cancelable is set to false; the
                    // dialog is then created and shown.
                    initializer.invoke(builder)
                    builder.create().show()
                }
            }

            2 -> {
                val fragment = target as BindableFragment
                // The event is logged on every click, even when no message ends up being sent.
                AppUtils.logEvent(AnalyticsEvent("MSG_FRM_VOICEMAIL", 1))
                val activity = fragment.activity
                // Sending needs an attached activity and a caller that has a number; otherwise
                // nothing more happens.
                if (activity != null && fragment.caller != null && fragment.caller!!.number != null) {
                    // Builds an sms: URI with the number as its scheme-specific part, for example
                    // sms:5551234 for the number 5551234.
                    val uri = Uri.fromParts("sms", fragment.caller!!.number, null)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        fragment.startActivity(intent)
                        // The task is removed only after the messaging app starts; if no app
                        // handles the intent, the exception skips this step and a toast is shown.
                        activity.finishAndRemoveTask()
                    } catch (ex: Exception) {
                        AppUtils.showToast(
                            activity,
                            fragment.getString(R.string.messaging_app_not_launced)
                        )
                    }
                }

            }

            3 -> {
                val fragment = target as GroupDetailFragment
                fragment.handleBackPressed()
            }

            4 -> {
                val activity = target as SmsVerificationFirebase
                ActivityUtils.hideKeyboard(activity)
                // Progress is shown first because the verification result arrives later through
                // activity.callbacks.
                activity.showProgress(
                    activity.getString(R.string.verifying),
                    activity.resources.getString(R.string.UOTversion, activity.fullPhoneNumber)
                )
                // Firebase may wait up to 60 seconds to auto-retrieve the code; no resend token is
                // set, so this starts a fresh verification.
                val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                    .setPhoneNumber(activity.fullPhoneNumber)
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(activity.callbacks)
                    .build()
                PhoneAuthProvider.verifyPhoneNumber(options)
            }

            else -> {
                val dialog = target as SelectionDialog
                // Any which outside 0 to 4 finishes the selection dialog with -1.
                dialog.finishWith(-1)
            }
        }
    }
}
