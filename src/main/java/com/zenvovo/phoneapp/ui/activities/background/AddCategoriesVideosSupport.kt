package com.zenvovo.phoneapp.ui.activities.background

import android.view.WindowManager
import com.zenvovo.phoneapp.data.model.Categories
import java.util.UUID

/** The form screen's window: the layout shrinks above the keyboard so the save button stays reachable. */
fun AddCategoriesVideos.setupWindow() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/** A new category of [images] named [name]; a null [autoId] gets a fresh id. */
fun Categories(autoId: String?, images: String, name: String): Categories =
    Categories(auto_id = autoId ?: UUID.randomUUID().toString(), category_images = images, category_name = name)
