/*
 * Resolves a column name to its index on a prepared SQLite statement, and builds an email-link
 * credential. getColumnIndex tries the exact name, then the backtick-quoted name, and on API 25
 * and below it also tries a suffix match against table-qualified names. getColumnIndexOrThrow
 * wraps that lookup and throws with the list of available columns when nothing matches. As an
 * instance factory, create hands the container to a lambda on AnalyticsConnectorRegistrar.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import android.os.Build
import auth.EmailLinkCredential
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.InstanceContainer
import components.InstanceFactory
import androidx.room.util.MappedColumnsSQLiteStatementWrapper as WrappedStatement
import androidx.sqlite.SQLiteStatement as SqlStatement

class ColumnIndexResolver : InstanceFactory {

    companion object {
        @JvmStatic
        fun SqlStatement.getColumnIndex(name: String): Int {
            // The exact name is tried first, and the backtick-quoted form second, so "id" also
            // finds a column reported as `id`.
            var index = columnIndexOf(name)
            if (index < 0) {
                index = columnIndexOf("`$name`")
                if (index < 0) {
                    // Any negative result becomes -1 before the platform fallback, so callers only
                    // ever see -1 for a miss.
                    index = -1
                    // Older platforms may report column names prefixed with the table name.
                    if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                        val columnCount = getColumnCount()
                        val suffix = ".$name"
                        val quotedSuffix = ".$name`"
                        for (i in 0 until columnCount) {
                            val columnName = getColumnName(i)
                            // The length check leaves room for at least a dot and one qualifier
                            // character. For example, name "id" matches "t.id" (length 4 = 2 + 2)
                            // or "`t.id`", but the quoted suffix only counts when the column name
                            // starts with a backtick.
                            if (columnName.length >= name.length + 2 &&
                                (columnName.endsWith(suffix) ||
                                    columnName[0] == '`' && columnName.endsWith(quotedSuffix))
                            ) {
                                // The first matching column wins, and any later column with the
                                // same suffix is ignored.
                                index = i
                                break
                            }
                        }
                    }
                }
            }
            return index
        }

        @JvmStatic
        fun SqlStatement.columnIndexOf(name: String): Int {
            if (this is WrappedStatement) {
                throw NullPointerException()
            }
            val columnCount = getColumnCount()
            // The comparison is a linear, case-sensitive exact match. The first duplicate name
            // wins, and the scan returns -1 when no column matches.
            for (i in 0 until columnCount) {
                if (name == getColumnName(i)) {
                    return i
                }
            }
            return -1
        }

        @JvmStatic
        fun getColumnIndexOrThrow(statement: SqlStatement, name: String): Int {
            val index = statement.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            // Column names are gathered only on the failure path, to build the error message.
            val columnCount = statement.getColumnCount()
            val columnNames = ArrayList<String>(columnCount)
            for (i in 0 until columnCount) {
                columnNames.add(statement.getColumnName(i))
            }
            val availableColumns = columnNames.joinToString()
            throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$availableColumns]")
        }

        @JvmStatic
        fun createEmailLinkCredential(email: String, link: String): EmailLinkCredential {
            if (!EmailLinkCredential.isValidSignInLink(link)) {
                throw IllegalArgumentException("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function")
            }
            // Construction is reached only after the link passes isValidSignInLink; the other
            // arguments are fixed null and false values.
            return EmailLinkCredential(email, null, link, null, false)
        }
    }

    override fun create(container: InstanceContainer): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
}
