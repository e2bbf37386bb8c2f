/*
 * Bottom sheet that offers a photo or a video choice. onCreateView inflates the layout and checks
 * for the required views, then stores them in binding. It throws, naming the first view it could
 * not find. onViewCreated reads that lateinit binding, so it depends on onCreateView having
 * succeeded. A tap on either row reports a MediaChoice to listener and closes the sheet, and every
 * view creation logs a screen-view event.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.ThreeColumnBinding
import views.ViewFinder
import com.zenvovo.phoneapp.R

class MediaOptionsSheet : BaseBottomSheetDialogFragment() {
        private lateinit var binding: ThreeColumnBinding

        /**
         * Optional callback. If it is still null when a row is tapped, the choice is dropped but
         * the sheet still dismisses.
         */
        var listener: MediaResultListener? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setupSheet()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val vB = layoutInflater.inflate(R.layout.sheets_share_media_call_log, null)
            // Bind the views; a missing one fails with its resource name.
            var missingId = R.id.image_option
            val photoLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
            if (photoLayout != null) {
                missingId = R.id.sheet_title
                // sheet_title is only checked for presence and is not kept in the binding.
                if (ViewFinder.findChild(vB, missingId) as TextView? != null) {
                    missingId = R.id.video_option
                    val videoLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                    if (videoLayout != null) {
                        // The root is cast to LinearLayout; any other root type fails here with a
                        // ClassCastException rather than the missing-view exception.
                        binding = ThreeColumnBinding(vB as LinearLayout, photoLayout, videoLayout)
                        return vB
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + vB.resources.getResourceName(missingId))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.photoLayout.setOnClickListener {
                listener?.onSelect(MediaChoice.PhotoChoice())
                dismiss()
            }
            binding.videoLayout.setOnClickListener {
                listener?.onSelect(MediaChoice.VideoChoice())
                dismiss()
            }
            val screenName = AppUtils.getScreenName(this)
            val screenClass = AppUtils.getScreenName(this)
            AppUtils.logEvent(ScreenViewEvent(screenName, screenClass))
        }
        /**
         * Each tap creates a new instance without an equals override, so receivers should test the
         * subtype with is rather than compare instances.
         */
        sealed class MediaChoice {
            class PhotoChoice : MediaChoice()
            class VideoChoice : MediaChoice()
        }

        interface MediaResultListener {
            fun onSelect(choice: MediaChoice)
        }

        companion object {
            const val DEFAULT_INDEX = 0
        }

}
