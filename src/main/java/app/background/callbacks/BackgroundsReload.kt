package app.background.callbacks

import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * Shows the backgrounds screen's data again: the image/video marks follow the current call-screen
 * config, and the category and background lists redraw from their adapters' data (the lists
 * themselves follow the screen's LiveData).
 */
fun Backgrounds.reload() {
    updateMediaSelection()
    binding.rvCategories.adapter?.notifyDataSetChanged()
    binding.rvAllBackgrounds.adapter?.notifyDataSetChanged()
    binding.recyclerView.adapter?.notifyDataSetChanged()
}
