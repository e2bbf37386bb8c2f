/*
 * Runs on a given SQLite connection and inserts one call screen config through the DAO's insertion
 * adapter, returning nothing.
 */
package app.dialer.calls

import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import app.callbacks4.CallScreenConfigDaoImpl
import androidx.sqlite.SQLiteConnection as SqlConnection

class InsertCallScreenConfigLambda(
    val dao: CallScreenConfigDaoImpl,
    val config: CallScreenConfig
) : (SqlConnection) -> Unit {
    override fun invoke(connection: SqlConnection) {
        dao.__insertionAdapterOfCallScreenConfig.insert(connection, config)
    }
}
