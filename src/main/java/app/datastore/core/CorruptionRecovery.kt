package app.datastore.core

import androidx.datastore.core.CorruptionException
import java.io.IOException

/**
 * What a data store does when its file cannot be read: [handleCorruption] gives the value to use
 * (and write back) in place of the unreadable data, or throws to fail the read.
 */
fun interface CorruptionRecovery<T> {
    @Throws(IOException::class)
    fun handleCorruption(ex: CorruptionException): T
}
