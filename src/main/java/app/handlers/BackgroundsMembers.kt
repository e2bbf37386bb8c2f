package app.handlers

import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

// The backgrounds screen's members that its category callback ([MultiActionCallback]) uses.

/** The screen's categories (the list its category strip shows). */
val Backgrounds.backgroundList: ArrayList<Categories>
    get() = categoryList

/**
 * Shows [list] in the category strip, less the categories named in [skip], with the current call
 * screen's category first.
 */
fun Backgrounds.updateBackgroundList(list: List<Categories>, skip: List<String>) {
    val shown = list.filterTo(ArrayList()) { it.category_name !in skip }
    updateCategoryList(shown, CallScreenConfigFactory.getCurrentConfig())
}
