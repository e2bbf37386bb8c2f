/*
 * Holds several unrelated one-argument callbacks in one class. The `kind` given at construction
 * picks a branch in `invoke`, and that branch casts `target` and `input` to the types it needs. A
 * `kind` paired with the wrong target or input therefore fails with a ClassCastException at the
 * first cast. Kinds 0 and 2 fill in an `AlertDialogBuilder`. Kind 1 starts an integrity check,
 * kind 3 refreshes a category, and any other kind opens a game link.
 */
package app.dialog

import alerts.AlertDialogBuilder
import unnamed.AppCallbacks as DialogActions
import unnamed.DialogHelper
import analytics.AnalyticsEvent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.browser.customtabs.CustomTabsIntent as CustomTab
import callbacks.ContextCallback
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.model.QuizGame
import com.zenvovo.phoneapp.data.model.toHttpsPrefix
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import com.zenvovo.phoneapp.ui.activities.games.QuizAndGamesActivity
import app.dialer.listeners.DialogConfirmListener
import kotlinx.coroutines.launch
import app.analytics.AppUtils
import app.handlers.AppIntegrityCoroutine

// One-argument callbacks with one captured value; [kind] selects the callback.
class ActionLambda(
    val target: Any?,
    val kind: Int,           // 0=permissions dialog, 1=integrity token listener, 2=group delete dialog, 3=viewCategories update, else=quiz game click
) : Function1<Any,Unit> {
    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                // `target` must be a `ManageProfileActivity` and `input` the dialog builder being
                // filled in.
                val context = target as ManageProfileActivity
                val it = input as AlertDialogBuilder
                it.setTitle(context.getString(R.string.main_screen_require_permissions))
                it.params.message = context.getString(R.string.main_screen_require_permissions_msg)
                // The positive button wraps a `ContextCallback` of kind 2 bound to the same
                // activity, so pressing it runs that callback.
                it.setPositiveButton(
                    context.getString(R.string.settings),
                    FunctionClickListener(ContextCallback(context, 2))
                )
                val laterText = context.getString(R.string.later)
                // The "later" label goes both to `DialogActions.create` and to
                // `DialogHelper.show`. The literal "getString(...)" is passed exactly as written.
                DialogHelper.show(DialogActions.create(laterText, "getString(...)", 0), it, laterText)
            }
            1 -> {
                val context = target as DialerActivityv2
                // `input` must be the `StandardIntegrityToken` returned by the integrity request.
                val result = input as StandardIntegrityManager.StandardIntegrityToken
                AppUtils.log("Integrity Token received")
                // checkAppIntegrity runs in the activity's lifecycle scope, so it is cancelled if
                // the activity is destroyed first.
                context.lifecycleScope.launch {
                    AppIntegrityCoroutine.checkAppIntegrity(context, result)
                }
            }
            2 -> {
                val context = target as GroupDetailFragment
                val it = input as AlertDialogBuilder
                // The group's name is formatted into the delete message, for example a group named
                // "Family" fills the string's placeholder with "Family".
                it.params.message = context.getString(R.string.delete_group_msg, context.group.name)
                it.setPositiveButton(context.getString(R.string.delete), FunctionClickListener(DialogConfirmListener(context, 1)))
                val noText = context.getString(R.string.no)
                DialogHelper.show(DialogActions.create(noText, "getString(...)", 0), it, noText)
            }
            3 -> {
                val context = target as ViewCategories
                val response = input as List<Categories>
                // `category!!` throws if the screen has no current category. Otherwise the fresh
                // list is searched for the entry with the same `auto_id`; with ids 3 and 7 in the
                // list and a current id of 7, the entry with id 7 is chosen.
                val raw = response.firstOrNull{it.auto_id == context.category!!.auto_id}
                // With no matching id, the old category and its info card stay unchanged.
                if(raw == null) return
                context.category = raw
                context.updateInfoCard()
            }
            else -> {
                val context = target as QuizAndGamesActivity
                val game = input as QuizGame
                // A game with no URL yields a null link, and the branch returns before tracking or
                // opening anything.
                val link = game.url?.toHttpsPrefix()
                if(link == null) return
                // The event name includes the game's name, so a game named "Trivia" logs
                // "GAME_CLICKED_Trivia".
                AppUtils.track(AnalyticsEvent(
                    "GAME_CLICKED_" + game.name, 1
                ))
                // The link opens in a Custom Tab with default settings, not in a full browser.
                CustomTab.Builder().build().launch(context, Uri.parse(link))
            }
        }
    }
}
