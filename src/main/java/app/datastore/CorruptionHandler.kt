/*
 * Adapts a lambda into a CorruptionRecovery: handleCorruption passes the CorruptionException
 * straight to produceNewData and returns whatever value it builds.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import app.datastore.core.CorruptionRecovery
import java.io.IOException

class CorruptionHandler<T>(val produceNewData: (androidx.datastore.core.CorruptionException) -> T) : CorruptionRecovery<T> {
    @Throws(IOException::class)
    override fun handleCorruption(ex: androidx.datastore.core.CorruptionException): T {
        return produceNewData.invoke(ex)
    }
}
