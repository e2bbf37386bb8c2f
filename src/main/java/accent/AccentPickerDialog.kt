/*
 * Shows the accent colours as a grid of round swatches, with the stored accent ringed. A tap logs
 * the choice, saves it through AccentColors.save, closes the dialog and recreates the hosting
 * activity. The order matters: saving comes before the recreate, so the new screen reads the new
 * accent when it starts.
 */
package accent

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

/**
 * Lets the user pick the app's accent colour from a grid of swatches. The pick is stored at once
 * (AccentColors.save), the dialog closes and the hosting screen is recreated to show it.
 */
class AccentPickerDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The layout's root must be a RecyclerView, or this cast throws. It is inflated without a
        // parent because the alert dialog takes it as its content view.
        val list = layoutInflater.inflate(R.layout.dialog_accent_picker, null, false) as RecyclerView
        // The stored index is read once, so the ring does not move while the dialog stays open.
        val current = AccentColors.current(context).index
        list.adapter = SwatchAdapter(current) { accent ->
            AppUtils.logEvent(AnalyticsEvent("ACCENT_CHANGED_${accent.index}", 1))
            AccentColors.save(context, accent)
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity's state has been saved.
            dismissAllowingStateLoss()
            activity?.recreate()
        }
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.accent_picker_title)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private class SwatchAdapter(
        private val selected: Int,
        private val onPick: (AccentColor) -> Unit,
    ) : RecyclerView.Adapter<SwatchAdapter.Holder>() {
        /**
         * AccentColors.all builds a new list on each read, so it is read once here and kept.
         */
        private val items = AccentColors.all

        class Holder(val frame: FrameLayout, val swatch: ImageView) : RecyclerView.ViewHolder(frame)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val density = parent.resources.displayMetrics.density
            /**
             * Swatches are 48dp inside 64dp rows: at density 2.0, a 96px swatch sits centred in a
             * 128px-high row.
             */
            val size = (48 * density).toInt()
            val frame = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
            }
            val swatch = ImageView(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER)
            }
            frame.addView(swatch)
            return Holder(frame, swatch)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val accent = items[position]
            val density = holder.frame.resources.displayMetrics.density
            holder.swatch.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                color = ColorStateList.valueOf(accent.color)
                // Only the selected accent gets a 4dp stroke in semi-transparent black; holders
                // are rebuilt with a fresh drawable on every bind, so no stale stroke is carried
                // over.
                if (accent.index == selected) setStroke((4 * density).toInt(), 0x99000000.toInt())
            }
            holder.swatch.contentDescription = holder.frame.context.getString(accent.nameRes)
            // The listener is set again on each bind, so a recycled row reports the accent it now
            // shows.
            holder.frame.setOnClickListener { onPick(accent) }
        }

        override fun getItemCount(): Int = items.size
    }
}
