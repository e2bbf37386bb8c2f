package app.dialog

import android.view.View
import app.ui.binding.AddCategoriesBinding
import com.zenvovo.phoneapp.ui.activities.background.AddCategories

/**
 * The add-category screen's skip action: the layout has no skip button of its own, so this is a
 * detached view whose click leaves the screen the way back does ([AddCategories.confirmExit]:
 * straight out in picker mode, otherwise after the exit prompt).
 */
internal val AddCategoriesBinding.skip: View
    get() = View(getRoot().context).apply {
        setOnClickListener { (getRoot().context as? AddCategories)?.let { AddCategories.confirmExit(it) } }
    }
