/*
 * Runs callDao().clearAll() in viewModelScope without waiting; the coroutine is cancelled if the
 * view model is cleared first.
 */
package app.welvitro.viewmodel

import androidx.lifecycle.viewModelScope
import com.zenvovo.phoneapp.modules.welvitro.db.WelviTroDb
import kotlinx.coroutines.launch

fun ManageCallViewmodel.clearCalls() {
    viewModelScope.launch {
        WelviTroDb.getInstance(getApplication()).callDao().clearAll()
    }
}
