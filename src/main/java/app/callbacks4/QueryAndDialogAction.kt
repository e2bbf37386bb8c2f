/*
 * Three callbacks behind one function object, chosen by `kind`. Kind 0 reads every `AffiliateAd`
 * row in id order and decodes the JSON `expiryDate` column with the DAO's converter. Kind 1
 * applies one flag to a toolbar view and to the compact mode of the favourites adapter. Any other
 * kind fills a delete-confirmation dialog for `NotesActivity`. The casts of `target` and `input`
 * set what each kind accepts, and a mismatch throws at the first cast.
 */
package app.callbacks4

import app.analytics.AppUtils
import app.data.ColumnIndexResolver
import alerts.AlertDialogBuilder
import androidx.sqlite.SQLiteConnection as SqlDatabase
import app.ui.binding.ToolbarBinding2
import app.ui.listeners.DialogCallbackDispatcher
import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.data.model.ExpiryDate
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import com.zenvovo.phoneapp.R

class QueryAndDialogAction(
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // The DAO is needed here only for its `expiryDateConverter`.
                val adapter = target as app.callbacks4.AffiliateAdDaoImpl
                val conn = input as SqlDatabase
                val sql = "SELECT * FROM AffiliateAd ORDER BY id"
                // The `finally` block closes the statement whether mapping finishes or any lookup,
                // read or JSON parse throws.
                val stmt = conn.prepare(sql)
                try {
                    // Column positions are looked up once by name before the first row, so the
                    // loop only does indexed reads.
                    val indexOfType =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "type"
                        )
                    val indexOfTitle =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "title"
                        )
                    val indexOfDescription =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "description"
                        )
                    val indexOfMedia =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "media"
                        )
                    val indexOfRedirectLink =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "redirectLink"
                        )
                    val indexOfExpiryDate =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "expiryDate"
                        )
                    val indexOfId =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "id"
                        )
                    val result = ArrayList<AffiliateAd>()
                    // `step()` returns false after the last row, so an empty table gives an empty
                    // list.
                    while (stmt.step()) {
                        val tmpType: String?
                        if (stmt.isNull(indexOfType)) {
                            tmpType = null
                        } else {
                            tmpType = stmt.getText(indexOfType)
                        }
                        val tmpTitle: String?
                        if (stmt.isNull(indexOfTitle)) {
                            tmpTitle = null
                        } else {
                            tmpTitle = stmt.getText(indexOfTitle)
                        }
                        val tmpDescription: String?
                        if (stmt.isNull(indexOfDescription)) {
                            tmpDescription = null
                        } else {
                            tmpDescription = stmt.getText(indexOfDescription)
                        }
                        val tmpMedia: String?
                        if (stmt.isNull(indexOfMedia)) {
                            tmpMedia = null
                        } else {
                            tmpMedia = stmt.getText(indexOfMedia)
                        }
                        val tmpRedirectLink: String?
                        if (stmt.isNull(indexOfRedirectLink)) {
                            tmpRedirectLink = null
                        } else {
                            tmpRedirectLink = stmt.getText(indexOfRedirectLink)
                        }
                        // `expiryDate` is read as raw JSON text first. The underscore name keeps
                        // it apart from the decoded `ExpiryDate` value below.
                        val _tmpExpiryDate: String?
                        if (stmt.isNull(indexOfExpiryDate)) {
                            _tmpExpiryDate = null
                        } else {
                            _tmpExpiryDate = stmt.getText(indexOfExpiryDate)
                        }
                        val converter = adapter.expiryDateConverter
                        val tmpExpiryDate: ExpiryDate?
                        if (_tmpExpiryDate == null) {
                            tmpExpiryDate = null
                        } else {
                            // If the text is not valid JSON for `ExpiryDate`, Gson throws. That
                            // ends the loop, and `finally` still closes the statement.
                            tmpExpiryDate = converter.gson.fromJson(_tmpExpiryDate, ExpiryDate::class.java)
                        }
                        val tmpId: String?
                        if (stmt.isNull(indexOfId)) {
                            tmpId = null
                        } else {
                            tmpId = stmt.getText(indexOfId)
                        }
                        // Named arguments tie each value to its field, so the order of these lines
                        // doesn't need to match the constructor.
                        result.add(
                            element = AffiliateAd(
                                type = tmpType,
                                title = tmpTitle,
                                description = tmpDescription,
                                media = tmpMedia,
                                redirectLink = tmpRedirectLink,
                                expiryDate = tmpExpiryDate,
                                id = tmpId
                            )
                        )
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }
            1 -> {
                val fragment = target as FavouritesFragment
                // `show` is nullable, and the `!!` below throws on null before any view is
                // touched.
                val show = input as Boolean?
                val defaultState = FavouritesFragment.DEFAULT_STATE
                val appt = (fragment.binding.toolbar as ToolbarBinding2).appt
                // The one flag drives both the toolbar's `appt` view and the adapter's
                // `compactView`. `refresh()` comes after the assignment so that it sees the new
                // value.
                AppUtils.setVisibleIf(appt, show!!)
                fragment.getFavouritesAdapter().compactView = show
                fragment.getFavouritesAdapter().refresh()
                return Unit
            }
            else -> {
                val activity = target as NotesActivity
                val builder = input as AlertDialogBuilder
                val initialValue = NotesActivity.INITIAL_VALUE
                // The title and message strings come from `builder.context`, while the button
                // labels come from the activity.
                builder.setTitleText(builder.context.getString(R.string.delete_notes_title))
                builder.params.message = builder.context.getString(R.string.delete_note_message)
                // Kind 5 picks the branch of `DialogCallbackDispatcher` that runs when Delete is
                // pressed.
                builder.setPositiveAction(
                    activity.getString(R.string.action_delete),
                    FunctionClickListener(
                        DialogCallbackDispatcher(
                            activity,
                            5
                        )
                    )
                )
                val cancelText = activity.getString(R.string.action_later)
                // The second button is created by `AppCallbacks.createHandler` from the label
                // text. `DialogHelper.applyButton` then attaches it to the builder under that same
                // label.
                DialogHelper.applyButton(
                    AppCallbacks.createHandler(
                        cancelText,
                        "getString(...)",
                        0x0
                    ),
                    builder,
                    cancelText
                )
                return Unit
            }
        }
    }
}
