package app.handlers

import com.zenvovo.phoneapp.ui.activities.background.AddCategories

/** The images picked for the new category, in the order the strip shows them. */
val AddCategories.imagePaths: ArrayList<String>
    get() = imageUris
