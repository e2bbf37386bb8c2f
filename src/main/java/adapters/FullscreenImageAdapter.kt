/*
 * Each page holds either a path or url string or an AppAd, and getItemViewType picks the layout
 * from that type alone. Binding fills an ad slot from its native ad, or fills a page with its
 * image, its credit, its button visibility and its padding. Video playback follows the holder's
 * lifecycle: a player comes from PlayerPool when a video page is attached, is paused when
 * detached, and is cleared when recycled. The buttons are wired once at creation and read the url
 * stored on the holder, so a rebound page acts on its current item.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImageLoaderHolder
import app.analytics.PlayerPool
import app.background.callbacks.FullscreenImageViewerState
import app.backup.PexelsDetailsController
import app.backup.UnsplashDetailsHelper
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppAd
import utils.getFullPath

/**
 * The pages of the full-screen viewer: one per image or video ([items] holds their paths or urls)
 * and, between them, ad slots ([AppAd]) that show a loaded native ad. A page's buttons share the
 * image ([onImageShare]), give it to a contact ([onEdit]) and, for an image of a category
 * ([categoryName]), delete it ([onDeleteImage]). Web images credit their Unsplash author, web
 * videos Pexels. Videos play from [PlayerPool] while their page is shown. The controls stay clear
 * of the system bars ([insets], or the viewer's latest ones).
 */
class FullscreenImageAdapter(
    private val cacheProxy: ImageLoaderHolder,
    private val categoryName: String,
    private val insets: Insets,
    private val viewer: FullscreenImageViewerState,
    var items: ArrayList<Any>,
    private val centerCrop: Boolean,
    private val onImageShare: (String) -> Unit,
    private val onEdit: (Any?) -> Any?,
    private val onDeleteImage: (String) -> Unit,
    private val unsplashDetails: UnsplashDetailsHelper?,
    private val pexelsDetails: PexelsDetailsController?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.fullscreen_image)
        val video: StyledPlayerView = view.findViewById(R.id.fullscreen_video)
        val actions: LinearLayout = view.findViewById(R.id.fullscreen_actions)
        val credit: TextView = view.findViewById(R.id.fullscreen_credit)
        val share: ImageButton = view.findViewById(R.id.fullscreen_share)
        val assign: ImageButton = view.findViewById(R.id.fullscreen_assign)
        val delete: ImageButton = view.findViewById(R.id.fullscreen_delete)
        /**
         * Set on every bind and read by the three buttons and by the attach hook. Until the first
         * bind it is null, and the buttons then do nothing.
         */
        var url: String? = null
    }

    class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: TextView = view.findViewById(R.id.fullscreen_ad_headline)
        val body: TextView = view.findViewById(R.id.fullscreen_ad_body)
        val action: TextView = view.findViewById(R.id.fullscreen_ad_action)
    }

    /**
     * Any item that is not an AppAd is taken as a page and is later cast to String when bound.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is AppAd) TYPE_AD else TYPE_PAGE

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_AD) {
            return AdHolder(inflater.inflate(R.layout.item_fullscreen_ad, parent, false))
        }
        val holder = PageHolder(inflater.inflate(R.layout.item_fullscreen_image, parent, false))
        holder.video.useController = false
        // These listeners are set once per holder and read holder.url when tapped, not when
        // created, so they always follow the latest bind.
        holder.share.setOnClickListener { holder.url?.let(onImageShare) }
        holder.assign.setOnClickListener { holder.url?.let { onEdit(it) } }
        holder.delete.setOnClickListener { holder.url?.let(onDeleteImage) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is AdHolder) {
            val ad = (item as AppAd).nativeAd
            holder.headline.text = ad?.headline.orEmpty()
            holder.body.text = ad?.body.orEmpty()
            holder.action.text = ad?.callToAction.orEmpty()
            // The call-to-action is hidden when the ad is missing or its text is empty.
            holder.action.visibility = if (ad?.callToAction.isNullOrEmpty()) View.GONE else View.VISIBLE
            return
        }
        holder as PageHolder
        val url = (item as String).trim()
        holder.url = url
        val bars = viewer.systemBarInsets
        // The bottom padding takes the larger of the insets given at construction and the viewer's
        // current system-bar insets. For example, insets.bottom 48 and bars.bottom 0 give 48.
        holder.actions.setPadding(
            holder.actions.paddingLeft,
            holder.actions.paddingTop,
            holder.actions.paddingRight,
            maxOf(insets.bottom, bars.bottom),
        )
        holder.credit.setPadding(0, maxOf(insets.top, bars.top), 0, 0)
        // The delete button appears only when a category name was given.
        holder.delete.visibility = if (categoryName.isEmpty()) View.GONE else View.VISIBLE
        holder.image.scaleType = if (centerCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        // The player is not set here; a video page gets its player when it is attached to the
        // window.
        if (isVideo(url)) {
            holder.image.visibility = View.GONE
            holder.video.visibility = View.VISIBLE
        } else {
            holder.video.visibility = View.GONE
            // Clears any player left from an earlier video bind, so an image page reuses no
            // player.
            holder.video.player = null
            holder.image.visibility = View.VISIBLE
            Glide.with(holder.image).load(url.getFullPath()).into(holder.image)
        }
        bindCredit(holder, url)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val url = (holder as? PageHolder)?.url ?: return
        // Starts playback only once the page is attached, using the url that the last bind stored
        // on the holder.
        if (isVideo(url)) holder.video.player = PlayerPool.play(cacheProxy.context, videoSource(url))
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val page = holder as? PageHolder ?: return
        // This only pauses playback; the player stays on the view until it is recycled or rebound
        // as an image.
        page.video.player?.playWhenReady = false
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? PageHolder)?.video?.player = null
    }

    /**
     * The query string is ignored, so "clip.mp4?x=1" counts as a video. An http link that the
     * Pexels reader can parse also counts, whatever it ends with.
     */
    private fun isVideo(url: String): Boolean =
        url.substringBefore('?').endsWith(".mp4", ignoreCase = true) ||
            (url.startsWith("http") && pexelsDetails?.parse(url) != null)

    /** What the player plays: the Pexels video's file when the page is a Pexels link. */
    private fun videoSource(url: String): String =
        if (url.startsWith("http")) pexelsDetails?.parse(url)?.videoFile?.link ?: url else url.getFullPath()

    /**
     * The credit is hidden first, so a recycled page never keeps an old credit. Local paths get no
     * credit. Pexels is checked before Unsplash. An Unsplash photo with neither a name nor a
     * username shows nothing.
     */
    private fun bindCredit(holder: PageHolder, url: String) {
        holder.credit.visibility = View.GONE
        if (!url.startsWith("http")) return
        val context = holder.itemView.context
        if (pexelsDetails?.parse(url) != null) {
            holder.credit.text = context.getString(R.string.video_by)
            holder.credit.visibility = View.VISIBLE
            return
        }
        val photo = unsplashDetails?.getPhoto(url) ?: return
        val author = photo.user.name ?: photo.user.username ?: return
        holder.credit.text = context.getString(R.string.photo_by, author)
        holder.credit.visibility = View.VISIBLE
    }

    /**
     * View types that getItemViewType returns and onCreateViewHolder uses to choose a layout.
     */
    private companion object {
        const val TYPE_PAGE = 0
        const val TYPE_AD = 1
    }
}
