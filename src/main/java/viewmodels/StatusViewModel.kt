package viewmodels

/** The backgrounds page's view model (its call-screen history). */
typealias StatusViewModel = com.zenvovo.phoneapp.ui.activities.background.StatusViewModel
