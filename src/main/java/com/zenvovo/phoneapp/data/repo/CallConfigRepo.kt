/*
 * Saves, observes and deletes call-screen configs through the DAO, stamping each saved config with
 * the current time.
 */
package com.zenvovo.phoneapp.data.repo

import androidx.lifecycle.LiveData
import app.callbacks4.CallScreenConfigDao
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CallConfigRepo(private val dataSource: CallScreenConfigDao) {

    fun addOldCallConfig(callScreenConfig: CallScreenConfig) {
        callScreenConfig.lastUpdatedOn = System.currentTimeMillis()
        // The insert runs on GlobalScope, so this returns before the row is written.
        GlobalScope.launch {
            dataSource?.insert(callScreenConfig)
        }
    }

    fun getAllOldCallConfig(): LiveData<List<CallScreenConfig>>? = dataSource?.observeAll()

    suspend fun removeFromCallConfig(id: Int) {
        dataSource?.deleteById(id)
    }

    suspend fun clearOldCallConfig() {
        dataSource?.deleteAll()
    }

}
