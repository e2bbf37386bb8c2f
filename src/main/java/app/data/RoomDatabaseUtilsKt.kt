/*
 * Room helpers for closing resources, dropping FTS triggers, choosing coroutine contexts, running
 * connection blocks and reading queries in full. performInTransaction is the blocking entry point:
 * it asserts threading rules and then waits uninterruptibly on useConnectionSuspending, which
 * hands the block to Room's performSuspending. queryWithFullRows copies a windowed cursor into an
 * in-memory MatrixCursor whenever its window holds fewer rows than the full count. closeFinally
 * makes sure a close failure never hides the error that caused the close.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import androidx.sqlite.execSQL
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import androidx.room.coroutines.RawConnectionAccessor
import androidx.room.coroutines.runBlockingUninterruptible as runUninterruptibly
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import androidx.sqlite.SQLiteConnection as SqlDatabase

/**
 * Each call returns a new, uncompleted deferred, which the caller must complete.
 */
fun <T> createSubject(): CompletableDeferred<T> = CompletableDeferred()

/**
 * A null receiver does nothing. With no cause, a close failure propagates. With a cause, a close
 * failure is attached to the cause as suppressed, so the original exception is the one that
 * surfaces.
 */
fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> Unit
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

fun dropFtsSyncTriggers(connection: SqlDatabase) {
    // All trigger names are read and the statement is closed before any DROP runs on the same
    // connection.
    val existingTriggers = buildList<String> {
        connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
                add(statement.getText(0))
            }
        }
    }
    // Only Room's FTS content sync triggers are dropped.
    for (triggerName in existingTriggers) {
        // Names without this prefix are kept, so triggers the schema defines itself survive.
        if (!triggerName.startsWith("room_fts_content_sync_")) continue
        connection.execSQL("DROP TRIGGER IF EXISTS $triggerName")
    }
}

suspend fun RoomDatabase.selectContext(
    isReadOnly: Boolean,
): CoroutineContext {
    // In compatibility mode, work inside an open transaction keeps its context, read-only work
    // runs on the query context and writes on the transaction context; otherwise the database
    // scope's context is used.
    val engine =
        if (inCompatibilityMode()) {
            // Inside a transaction, the current context is added on the right, so its elements
            // override the scope's, and the transaction element and dispatcher are kept.
            if (coroutineContext[TransactionElement] != null) {
                getCoroutineScope().coroutineContext + coroutineContext
            } else if (isReadOnly) getQueryContext() else getTransactionContext()
        } else {
            getCoroutineScope().coroutineContext
        }
    return engine
}

suspend fun <R> useConnectionSuspending(
    db: RoomDatabase,
    block: (SqlDatabase) -> R,
    isReadOnly: Boolean,
    inTransaction: Boolean,
): R =
    // Room's own runner: a write runs in a transaction and tells the invalidation tracker.
    androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

fun <R> performInTransaction(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (SqlDatabase) -> R,
): R {
    // Both assertions run before blocking, so a call from the main thread or from inside a
    // suspending transaction fails before any connection is used.
    db.assertNotMainThread()
    db.assertNotSuspendingTransaction()
    // This blocks the calling thread until the suspending work finishes, and returns the block's
    // result.
    return runUninterruptibly {
        useConnectionSuspending(db, block, isReadOnly, inTransaction)
    }
}

fun queryWithFullRows(
    db: RoomDatabase,
    sqLiteQuery: SupportSQLiteQuery,
    trueIfExpand: Boolean,
): Cursor {
    val cursor = db.query(sqLiteQuery, null)
    // Only an AbstractWindowedCursor with the expand flag set is a candidate for copying; any
    // other cursor is returned unchanged.
    return if (trueIfExpand && cursor is AbstractWindowedCursor) {
        // Without a window, the full count is used, so rowCount equals count and no copy is made.
        val rowCount =
            if (cursor.hasWindow()) cursor.window.numRows
            else cursor.count
        // For example, a window of 1000 rows over a 2500-row result triggers a copy, while 2500 of
        // 2500 does not.
        if (rowCount < cursor.count) {
            // Window didn't have all rows so create a copy with all of them while the
            // cursor is open and available.
            val newCursor =
                try {
                    MatrixCursor(cursor.columnNames, cursor.count).also { matrixCursor ->
                        while (cursor.moveToNext()) {
                            val row =
                                Array<Any?>(cursor.columnCount) { index ->
                                    when (cursor.getType(index)) {
                                        Cursor.FIELD_TYPE_NULL -> null
                                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
                                        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
                                        Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
                                        Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
                                        else -> throw IllegalStateException()
                                    }
                                }
                            matrixCursor.addRow(row)
                        }
                    }
                } catch (e: Throwable) {
                    // If the copy fails, the source cursor is closed, any close error is added to
                    // e, and e is rethrown.
                    cursor.closeFinally(e)
                    throw e
                }
            // The source cursor is closed once the copy is complete, and only the copy is
            // returned.
            cursor.closeFinally(null)
            newCursor
        } else {
            cursor
        }
    } else {
        cursor
    }
}
