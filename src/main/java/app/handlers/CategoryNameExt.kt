package app.handlers

import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos

/** The typed category name, trimmed ("" when empty). */
internal val AddCategoriesVideos.categoryName: String
    get() = getCategoryName()
