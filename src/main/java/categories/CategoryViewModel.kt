package categories

import androidx.lifecycle.ViewModel

/** The add-category screen's view model; the screen keeps its state in its own views for now. */
class CategoryViewModel : ViewModel()
