/*
 * Serves as one callback object whose kind value chooses among three jobs: reading one category
 * row by its name, filling in a confirmation dialog for unblocking the contact on a detail screen,
 * and setting a fast-scroller thumb's activated state. Each call casts target and p0 to the types
 * its branch needs, so the caller must pair them correctly. Nothing is kept between calls beyond
 * the two constructor values. In the query branch the prepared statement is closed in a finally
 * block, so it is released whether the row is read, is absent, or reading throws.
 */
package app.callbacks4

import androidx.sqlite.SQLiteConnection
import app.handlers.DialogCallbackDispatcher as ConfirmActionFunction
import app.data.ColumnIndexResolver
import app.handlers.ButtonBinder
import app.handlers.ListenerFactory
import app.handlers.PositiveClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.reddit.indicatorfastscroll.FastScrollerThumbView
import com.zenvovo.phoneapp.R

/**
 * kind picks the branch and fixes the expected types: 0 takes a category name (String?) with p0 as
 * SQLiteConnection, 1 a ContactDetailActivity with MaterialAlertDialogBuilder, and any other value a FastScrollerThumbView with
 * a Boolean. A mismatch throws ClassCastException.
 */
class ContactDetailFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Returns the Categories row or null for kind 0, and Unit for every other kind, so the dialog
     * and view branches give callers no useful value.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val finalCategoryName: String? = target as String?
            val connection = p0 as SQLiteConnection

            // The name is the only bound parameter. A null name is bound as NULL, and because
            // `category_name = NULL` is never true in SQL, that call finds no row and returns
            // null.
            val statement = connection.prepare("SELECT * FROM categories where category_name =?")
            try {
                val _bindCategoryName = finalCategoryName
                if (_bindCategoryName == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindText(1, _bindCategoryName)
                }
                // Each column is found by name before stepping, so the reads below do not depend
                // on the column order that SELECT * produces.
                val _cursorIndexOfAutoId = ColumnIndexResolver.getColumnIndexOrThrow(statement, "auto_id")
                val _cursorIndexOfCategoryImages = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_images")
                val _cursorIndexOfCategoryName = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_name")
                val _cursorIndexOfCategoryOwner = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_owner")
                val _cursorIndexOfCategoryType = ColumnIndexResolver.getColumnIndexOrThrow(statement, "category_type")
                val _cursorIndexOfDateTime = ColumnIndexResolver.getColumnIndexOrThrow(statement, "datetime")
                val _result: Categories?
                if (statement.step()) {
                    // Only the first matching row is read. If several categories share the name,
                    // the others are left unread when the statement closes.
                    val _tmpAutoId: String?
                    if (statement.isNull(_cursorIndexOfAutoId)) {
                        _tmpAutoId = null
                    } else {
                        _tmpAutoId = statement.getText(_cursorIndexOfAutoId)
                    }
                    val _tmpCategoryImages: String?
                    if (statement.isNull(_cursorIndexOfCategoryImages)) {
                        _tmpCategoryImages = null
                    } else {
                        _tmpCategoryImages = statement.getText(_cursorIndexOfCategoryImages)
                    }
                    val _tmpCategoryName: String?
                    if (statement.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategoryName = null
                    } else {
                        _tmpCategoryName = statement.getText(_cursorIndexOfCategoryName)
                    }
                    val _tmpCategoryOwner: String?
                    if (statement.isNull(_cursorIndexOfCategoryOwner)) {
                        _tmpCategoryOwner = null
                    } else {
                        _tmpCategoryOwner = statement.getText(_cursorIndexOfCategoryOwner)
                    }
                    val _tmpCategoryType: String?
                    if (statement.isNull(_cursorIndexOfCategoryType)) {
                        _tmpCategoryType = null
                    } else {
                        _tmpCategoryType = statement.getText(_cursorIndexOfCategoryType)
                    }
                    val _tmpDateTime: Long
                    // Unlike the text columns, datetime is read with no null check, because the
                    // Categories constructor takes it as a non-null Long.
                    _tmpDateTime = statement.getLong(_cursorIndexOfDateTime)
                    _result =
                        Categories(_tmpAutoId, _tmpCategoryImages, _tmpCategoryName, _tmpCategoryOwner, _tmpCategoryType, _tmpDateTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                statement.close()
            }
        }
        1 -> {
            val finalActivity = target as ContactDetailActivity
            val builder = p0 as MaterialAlertDialogBuilder
            // Cancelable, so pressing back or tapping outside dismisses the dialog without running
            // either button action.
            builder.setCancelable(true)
            builder.setTitle(finalActivity.getString(R.string.unblock_contact_title))
            builder.setMessage(finalActivity.getString(R.string.unblock_contact_message))
            val positiveText = finalActivity.getString(R.string.action_unblock)
            // The confirm action is a DialogCallbackDispatcher with kind 0 bound to this activity.
            // PositiveClickListener runs it when the unblock button is pressed.
            val confirmAction = ConfirmActionFunction(finalActivity, 0)
            builder.setPositiveButton(positiveText, PositiveClickListener(confirmAction))
            val secondaryText = finalActivity.getString(R.string.action_cancel)
            // The cancel button is attached through ListenerFactory and ButtonBinder with the same
            // label, not through a setNegativeButton call here.
            ButtonBinder.bind(ListenerFactory.create(secondaryText, "getString(...)", 0), builder, secondaryText)
            Unit
        }
        else -> {
            val view = target as FastScrollerThumbView

            val d = p0 as Boolean
            // A null p0 fails the Boolean cast and throws, so the caller must always pass true or
            // false.
            view.setActivated(d)
            Unit
        }
    }
}
