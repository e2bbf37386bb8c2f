/*
 * AndroidViewModel holding one CallLogRepository; its database extensions reach WelviTroDb through
 * getApplication().
 */
package app.welvitro.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.welvitro.repository.CallLogRepository

class ManageCallViewmodel(application: Application) : AndroidViewModel(application) {
    val repository = CallLogRepository()
}
