package app.dialer.calls

import welvitro.WelviTroEntry
import managementdata.CallManagementDaoImpl
import sqlite.SqlConnection

class InsertWelviTroEntryLambda(
    val dao: CallManagementDaoImpl,
    val entry: WelviTroEntry
) : (SqlConnection) -> Any? {
    /**
     * Returns the result of insertAndReturnId, unlike the screen config insert.
     */
    override fun invoke(connection: SqlConnection): Any? {
        return dao.insertAdapter.insertAndReturnId(connection, entry)
    }
}
