/*
 * Suspending insert, read and delete calls on the call log; only observeAll returns LiveData, for
 * screens that follow the log.
 */
package com.zenvovo.phoneapp.modules.welvitro.db

import androidx.lifecycle.LiveData
import app.welvitro.model.CallLog

/** The managed-calls log of WelviTroDb. Implemented by managementdata.CallManagementDaoImpl. */
interface CallLogDao {
    suspend fun insert(log: CallLog): Long

    suspend fun getAll(): List<CallLog>

    fun observeAll(): LiveData<List<CallLog>>

    suspend fun deleteLogs(logs: List<CallLog>)

    suspend fun clearAll()
}
