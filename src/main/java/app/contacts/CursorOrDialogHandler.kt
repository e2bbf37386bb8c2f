/*
 * Picks one of three callbacks by kind. Kind 0 stores one nickname row in a SparseArray keyed by
 * raw contact id. Kind 1 posts an analytics event and relaunches the tabs background activity
 * after a dialog action. Every other kind folds one line into an alias string and returns the
 * result.
 */
package app.contacts

import android.content.DialogInterface
import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.utils.ActivityUtils
import strings.StringJoinUtils
import strings.StringUtils
import utils.CollectionsUtil

class CursorOrDialogHandler(val value: Any?, val kind: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when(kind){
            0->{
                val self = value as SparseArray<String>
                val cursor = p1 as Cursor

                val rawId = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID)
                val nickname = CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Nickname.NAME)

                // A later row with the same raw contact id overwrites the earlier nickname.
                self.put(rawId, nickname)
                return Unit
            }
            1->{
                val this_ = value as TabsBackgroundActivity
                val dialogInterface = p1 as DialogInterface

                AppUtils.postEvent(AnalyticsEvent("CONTACT_AVT_UPDATED", 1))
                ActivityUtils.relaunch(this_, null, 3)
                return Unit
            }
            else->{
                var customAlias = value as String
                val it = p1 as String

                // A blank line keeps whichever of the two is longer
                if (StringJoinUtils.isBlank(it)) {
                    if (it.length >= customAlias.length)
                        customAlias = it
                } else
                    customAlias = StringUtils.join(customAlias, it)
                // customAlias is a local copy, so the updated alias reaches the caller only
                // through this return value; value itself never changes. A non-blank line is added
                // to the alias through StringUtils.join.
                return customAlias
            }
        }
    }
}
