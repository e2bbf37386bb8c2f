/*
 * Runs one of two actions picked by type, casting subject and environment to match. Type 0 treats
 * subject as a ContactInfo and environment as a FavouritesFragment, and shows a dialog listing the
 * contact's numbers; a tap on a number goes to NumberPickListener. Any other type treats subject
 * as a file path and environment as an Activity, and opens the system share chooser for that file
 * through a FileProvider uri.
 */
package app.ui.callbacks2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.TransactionTooLargeException
import androidx.core.content.FileProvider
import app.analytics.AppUtils
import app.contacts.ContactInfo
import core.AppContextHolder as ContextHolder
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import java.io.File
import com.zenvovo.phoneapp.R

class ContactShareOrChoose(val subject: Comparable<*>, val environment: Any, val type: Int) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                with (subject as ContactInfo) {
                    val nums = with(phoneNumbers) {
                        // Numbers are copied in phoneNumbers order, so a dialog row index equals
                        // the array index that NumberPickListener reads.
                        Array(size) { get(it).value }
                    }
                    val fragment = environment as FavouritesFragment
                    val context = fragment.requireContext()
                    val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom)
                    builder.setCancelable(false)
                    builder.setTitle(fragment.getString(R.string.action_call))
                    builder.setItems(nums, NumberPickListener(fragment, nums))
                    val cancel = fragment.getString(R.string.action_later)
                    builder.setNegativeButton(cancel) { dialog, _ -> dialog.dismiss() }
                    builder.create().show()
                }
            }

            else -> {
                val path = subject as String
                val activity = environment as Activity
                val file = File(path)
                val context: Context? = ContextHolder.context
                // The FileProvider authority is the app's package name. If there is no app context
                // or no uri, the method returns without sharing anything.
                val uri: Uri? = if (context == null) null else FileProvider.getUriForFile(context, context.packageName, file)
                if (uri == null) return
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The MIME type comes first from the path, then from the uri path, then from the
                // content resolver. Each step runs only when the one before it gave an empty
                // string, and if all fail the type stays empty.
                var mimeType = AppUtils.getMimeType(path)
                if (mimeType.isEmpty()) {
                    val uriPath = uri.path
                    mimeType = if (uriPath != null) AppUtils.getMimeType(uriPath) else ""
                    if (mimeType.isEmpty()) {
                        try {
                            mimeType = activity.contentResolver.getType(uri) ?: ""
                        } catch (e: IllegalStateException) {
                            // keep the empty type
                        }
                    }
                }
                intent.type = mimeType
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Besides the intent flag, which covers the receiving app, read access is also
                // granted directly to the package named android.
                activity.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)))
                } catch (e: ActivityNotFoundException) {
                    AppUtils.toast(activity, activity.getString(R.string.no_app_for_action))
                } catch (e: RuntimeException) {
                    if (e.cause is TransactionTooLargeException) {
                        AppUtils.toast(activity, activity.getString(R.string.too_many_to_share))
                    } else {
                        CallLogUtils.showErrorToast(activity, e)
                    }
                } catch (e: Exception) {
                    CallLogUtils.showErrorToast(activity, e)
                }
            }
        }
    }

}
