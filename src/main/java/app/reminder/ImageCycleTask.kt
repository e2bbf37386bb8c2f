package app.reminder

import android.os.Handler
import android.view.View
import android.widget.ImageView

class ImageCycleTask(
    private val imageViews: List<ImageView>,
    private val hideIndex: Int,
    private val showIndex: Int,
    private val handler: Handler,
    private val delay: Long,
    private val fadeOutDuration: Long,
    private val fadeInDuration: Long
) : Runnable {
    override fun run() {
        // hideIndex is the image whose fade-out began one step earlier, and it is hidden here.
        // showIndex becomes the current image for the next step.
        imageViews[hideIndex].setVisibility(View.INVISIBLE)
        imageViews[showIndex].setVisibility(View.VISIBLE)

        // Recursively call the method to fade and schedule the next image
        CallSwipeFragment.fadeToNextImage(
            imageViews,
            handler,
            delay,
            fadeOutDuration,
            fadeInDuration,
            showIndex // This is now the new "current" index for the next cycle
        )
    }
}
