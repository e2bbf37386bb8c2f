package com.zenvovo.phoneapp.ui.activities.background

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zenvovo.phoneapp.data.repo.CallConfigRepo
import com.zenvovo.phoneapp.data.room.DhunDb

/** The backgrounds page's view model: the call screens applied before ([callConfigRepository]). */
class StatusViewModel(application: Application) : AndroidViewModel(application) {
    val callConfigRepository = CallConfigRepo(DhunDb.getDatabase(application).callConfigDao())
}
