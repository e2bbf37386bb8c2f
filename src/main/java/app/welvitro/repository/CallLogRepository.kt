package app.welvitro.repository

import androidx.lifecycle.LiveData
import app.welvitro.model.CallLog
import com.zenvovo.phoneapp.modules.welvitro.db.CallLogDao
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import core.AppContextHolder

/** The managed-calls log (calls an active profile acted on), read from WelviTroDb. */
class CallLogRepository {
    private val dao: CallLogDao by lazy {
        WelviTroDb.getInstance(checkNotNull(AppContextHolder.context) { "No application context" }).callDao()
    }

    /** Every logged call, newest first; follows inserts and deletes. */
    val logs: LiveData<List<CallLog>> by lazy { dao.observeAll() }

    suspend fun getAll(): List<CallLog> = dao.getAll()

    suspend fun delete(logs: List<CallLog>) = dao.deleteLogs(logs)

    suspend fun clear() = dao.clearAll()
}
