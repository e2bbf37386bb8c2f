package androidx.room

import android.view.View
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/** Whether the backup screen shows its progress instead of its buttons; setting it calls setLoading. */
var GoogleDriveBackup.loading: Boolean
    get() = binding.progress.visibility == View.VISIBLE
    set(value) = setLoading(value)
