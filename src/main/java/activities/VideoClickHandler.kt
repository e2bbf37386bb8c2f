package activities

import app.pexels.PexelVideo
import app.pexels.PexelVideoFile
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos

/** A tap on a video of a grid, at the given position; [kind] 0: the add-video-category screen. */
class VideoClickHandler(private val target: Any, private val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        when (kind) {
            0 -> {
                // Picks the video, or unpicks it when it was picked already.
                val activity = target as AddCategoriesVideos
                val adapter = activity.adapter ?: return
                val video = adapter.items.getOrNull(position) ?: return
                val existing = activity.selectedItems.firstOrNull { it.meta?.name == video }
                if (existing != null) {
                    activity.selectedItems.remove(existing)
                    adapter.selected.remove(video)
                } else {
                    activity.selectedItems.add(
                        PexelVideo(videoUrl = video, videoFiles = listOf(PexelVideoFile(link = video, fileType = "video/mp4")))
                    )
                    adapter.selected.add(video)
                }
                adapter.notifyItemChanged(position)
            }
        }
    }
}
