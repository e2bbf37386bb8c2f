/*
 * Opens the tapped entry. Purpose 0 sends a call event for a call-log row. Any other purpose reads
 * the link at the bound position of an images adapter, trims and normalizes it, and routes it by
 * host.
 */
package app.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

import adapters.ImagesAdapter as PhotoLinkAdapter
import models.RecentCall
import app.analytics.isPexelsUrl
import app.analytics.isUnsplashUrl
import app.analytics.normalizeLink

class PhotoClickListener(
    val holder : RecyclerView.Adapter<*>,
    val owner : RecyclerView.ViewHolder,
    val purpose : Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(purpose)
        {
            0 -> {
                val adapter = holder as CallLogViewModel
                val viewHolder = owner as CallLogViewModel.RecentViewHolder
                try {
                    val listener = adapter.listener
                    val call = adapter.getItem(viewHolder.bindingPosition()) as RecentCall
                    listener.onEvent(CallLogViewModel.Event.CallClicked(call))
                } catch (e: Exception) {
                }
            }
            else ->
            {
                val adapter = holder as PhotoLinkAdapter
                val viewHolder = owner as PhotoLinkAdapter.ViewHolder
                // `photoQuery` decides the route, and the matching parser then receives the same
                // trimmed and normalized link.
                val photoQuery = normalizeLink(adapter.items.get(viewHolder.bindingPosition()).trim())
                // Unsplash is tested first, so a link that matches both checks goes to the
                // Unsplash action. A link that matches neither is ignored.
                if (isUnsplashUrl(photoQuery)) {
                    val photo : UnsplashPhoto =
                        adapter.unsplashParser.parse(normalizeLink(adapter.items.get(viewHolder.bindingPosition()).trim()))
                    adapter.onUnsplashAction.invoke("OPEN_UNSPLASH", photo)
                } else if (isPexelsUrl(photoQuery)) {
                    val photo = adapter.pexelsParser.parse(normalizeLink(adapter.items.get(viewHolder.bindingPosition()).trim()))
                    adapter.onPexelsAction.invoke("OPEN_PEXELS", photo)
                }
            }

        }


    }
}
