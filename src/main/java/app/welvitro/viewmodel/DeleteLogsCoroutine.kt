/*
 * Passes the given logs to callDao().deleteLogs() in a viewModelScope coroutine; it returns at
 * once and reports no outcome.
 */
package app.welvitro.viewmodel

import androidx.lifecycle.viewModelScope
import app.welvitro.model.CallLog
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import kotlinx.coroutines.launch

fun ManageCallViewmodel.deleteLogs(logs: List<CallLog>) {
    viewModelScope.launch {
        WelviTroDb.getInstance(getApplication()).callDao().deleteLogs(logs)
    }
}
