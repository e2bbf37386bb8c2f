/*
 * Three callbacks share this function object, and kind picks one. Kind 0 requests the default
 * dialer role from a dialog when the permission check fails. Kind 1 applies a bottom padding to a
 * dialog host's root view, and any other value refreshes the assigned contacts list. Each branch
 * casts owner and p1 for its kind and returns Unit.
 */
package app.handlers

import android.content.DialogInterface
import app.analytics.CallHandler
import app.incall.DialogHost
import calls.CallLogUtils
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import java.util.ArrayList

@Suppress("UNCHECKED_CAST")

class MultiStateLambda(
    val owner: Any,
    val kind: Int,
) : Function1<Any?, Any> {

    // kind selects which of the bundled callbacks runs
    override fun invoke(p1: Any?): Any = when (kind) {

        0 -> {
            val r = owner as DialerActivityv2
            val d = p1 as DialogInterface
            if (!CallLogUtils.isPermissionGranted(r)) {
                // The pending flag is set before the role request, so it is already true when the
                // request's outcome comes back to the activity.
                r.pendingSettingsRefresh = true
                CallHandler.requestDefaultDialerRole(r)
            }; Unit
        }

        1 -> {
            val m = owner as DialogHost
            val padding = p1 as Int
            val root = m.requireBinding().root
            // Only the bottom padding changes, and left, top and right are read back from the
            // view; for p1 = 48 the bottom padding becomes 48 pixels.
            root.setPadding(
                root.paddingLeft,
                root.paddingTop,
                root.paddingRight,
                padding,
            ); Unit
        }

        else -> {
            val r = owner as ViewAllAssignedContacts
            val it = p1 as List<*>
            // the "add" entry always leads the list
            r.assignedAdapter.submitList(ArrayList<AssignedContacts>().apply {
                // For three contacts the submitted list has four entries, ASSIGNED_ADD followed by
                // the three in order; an empty input still yields the add entry alone.
                add(AssignedContacts("ASSIGNED_ADD")); addAll(it as Collection<AssignedContacts>)
            }); Unit
        }

    }
}
