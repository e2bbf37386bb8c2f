package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.data.repo.CallStatusRepo

/**
 * Holds the user's current call status for the call status screen and its sheets; [repository]
 * talks to the server.
 */
class StatusViewModel(val repository: CallStatusRepo) : ViewModel() {

    private val _callStatus = MutableLiveData<CallStatus?>()

    /** The status shown to callers; null when none is set. */
    val callStatus: LiveData<CallStatus?> get() = _callStatus

    fun setCallStatus(status: CallStatus?) {
        _callStatus.value = status
    }

    fun setStatus(status: CallStatus?) = setCallStatus(status)

    companion object {
        fun factory(repository: CallStatusRepo): ViewModelProvider.Factory = viewModelFactory {
            initializer { StatusViewModel(repository) }
        }
    }
}
