/*
 * Inserts one WelviTro log entry on the given SQLite connection through the DAO's insert adapter
 * and returns the id it reports.
 */
package app.dialer.calls

import app.welvitro.model.CallLog as WelviTroEntry
import managementdata.CallManagementDaoImpl
import androidx.sqlite.SQLiteConnection as SqlConnection

class InsertWelviTroEntryLambda(
    val dao: CallManagementDaoImpl,
    val entry: WelviTroEntry
) : (SqlConnection) -> Any? {
    override fun invoke(connection: SqlConnection): Any? {
        return dao.insertAdapter.insertAndReturnId(connection, entry)
    }
}
