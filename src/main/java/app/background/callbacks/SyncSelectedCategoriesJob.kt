package app.background.callbacks

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import kotlin.coroutines.Continuation

/**
 * The compiled form of the sync job as a coroutine body, created with its continuation (null when
 * the job is only being built to be launched); the job itself is [SyncSelectedCategories].
 */
fun SyncSelectedCategories(owner: ViewCategories, completion: Continuation<*>?): SyncSelectedCategories =
    SyncSelectedCategories(owner)
