package app.dialog

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories

/** The category's image paths as the screen keeps them (stored joined with ", "). */
internal val ViewCategories.images: ArrayList<String>
    get() = imagePaths
