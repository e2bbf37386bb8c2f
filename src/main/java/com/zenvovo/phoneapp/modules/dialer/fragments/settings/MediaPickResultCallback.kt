package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

/** A picked media item as a typed callback: handled by [MultiTargetListener] of the same [kind]. */
class MediaPickResultCallback(target: Any, kind: Int) : ActivityResultCallback<Uri?> {
    private val handler = MultiTargetListener(target, kind)

    override fun onActivityResult(result: Uri?) = handler.onActivityResult(result)
}
