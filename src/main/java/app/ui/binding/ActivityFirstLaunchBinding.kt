/*
 * Gives typed access to the first-run layout: inflate creates it without a parent, and bind casts
 * the root to LinearLayout and finds three child views by id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** The views of layout/activity_first_launch.xml, the first-run screen. */
class ActivityFirstLaunchBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val belowLayout: LinearLayout,
    @JvmField val progress: ProgressBar,
    @JvmField val startButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFirstLaunchBinding =
            bind(inflater.inflate(R.layout.activity_first_launch, null, false))

        /**
         * Ids and fields differ in name: progress comes from R.id.firstLaunchProgress and
         * startButton from R.id.firstLaunchStart, so renaming either id means changing this
         * lookup.
         */
        @JvmStatic
        fun bind(view: View): ActivityFirstLaunchBinding = ActivityFirstLaunchBinding(
            view as LinearLayout,
            view.findViewById(R.id.belowLayout),
            view.findViewById(R.id.firstLaunchProgress),
            view.findViewById(R.id.firstLaunchStart),
        )
    }
}
