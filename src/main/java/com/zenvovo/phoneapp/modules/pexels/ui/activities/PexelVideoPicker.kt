/*
 * Builds its whole screen in code: a toolbar, a search box, a two-column grid, a progress bar, and
 * a clear/done row. A submitted search resets all state and launches paged loading in
 * lifecycleScope. Scrolling near the end of the grid asks the lazy runner for more. The activity's
 * videos list and the adapter's items grow together, so a position means the same video in both.
 * The picked state is kept by adapter position. A per-search id lets a late result from an older
 * search be dropped without touching the newer one.
 */
package com.zenvovo.phoneapp.modules.pexels.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.backup.PexelsDetailsController
import app.handlers.LazyActionRunner
import app.inject.BaseActivity
import app.pexels.PexelVideo
import app.pexels.PexelsRepo
import app.ui.callbacks2.ActionClickListener
import app.ui.callbacks2.SwitchClickListener
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.launch

/**
 * Searches Pexels for videos and lets the user pick several for a call-background category. Done
 * (ActionClickListener kind 2) returns them as the "VIDEOS_LIST" extra and remembers their details;
 * clear (SwitchClickListener kind 2) drops the selection; scrolling to the end loads the next page
 * (LazyActionRunner kind 1). The search starts from the "QUERY" extra.
 */
class PexelVideoPicker : BaseActivity() {

    /** The grid's adapter: the videos found and which of them are picked. */
    class VideosAdapter(private val onToggle: (Int) -> Unit) : RecyclerView.Adapter<VideosAdapter.Holder>() {
        /**
         * Kept in step with the activity's videos: startSearch clears both, and loadNextPage
         * appends the same filtered page to both.
         */
        val items: MutableList<PexelVideo> = ArrayList()
        /**
         * Keys are adapter positions, not video ids; size() is the picked count that
         * updateSelectionUi shows. Items are only appended or all cleared, so a picked position
         * keeps pointing at the same video.
         */
        val selectedPositions = SparseBooleanArray()

        class Holder(view: FrameLayout, val image: ImageView, val mark: TextView) : RecyclerView.ViewHolder(view)

        /** Picks or unpicks the video at [position] and redraws it. */
        fun toggleSelection(position: Int) {
            // A present key is deleted and an absent one is added; tapping position 3 twice leaves
            // it absent, so the count returns to what it was.
            if (selectedPositions.get(position, false)) selectedPositions.delete(position)
            else selectedPositions.put(position, true)
            notifyItemChanged(position)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val density = parent.resources.displayMetrics.density
            val frame = FrameLayout(parent.context).apply {
                // Each tile is 160 dp tall, scaled by density: at density 2.0 that is 320 px high
                // with 4 px of padding on every side.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (160 * density).toInt())
                val pad = (2 * density).toInt()
                setPadding(pad, pad, pad, pad)
            }
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val mark = TextView(parent.context).apply {
                text = "✓"
                textSize = 20f
                setTextColor(Color.WHITE)
                setShadowLayer(4f, 0f, 0f, Color.BLACK)
            }
            frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            frame.addView(mark, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            val holder = Holder(frame, image, mark)
            frame.setOnClickListener {
                // The position is read at click time, not when the holder is made, because holders
                // are recycled; NO_POSITION while a layout change is pending ignores the tap.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    toggleSelection(pos)
                    // Runs after the toggle, so the callback (updateSelectionUi) sees the new
                    // count.
                    onToggle(pos)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val video = items[position]
            Glide.with(holder.image).load(video.image).into(holder.image)
            val picked = selectedPositions.get(position, false)
            holder.mark.visibility = if (picked) View.VISIBLE else View.GONE
            // A picked tile shows the check mark and dims to 60%, so a rebind after scrolling
            // restores both from selectedPositions.
            holder.image.alpha = if (picked) 0.6f else 1f
        }
    }

    var adapter: VideosAdapter? = null

    private var detailsField: PexelsDetailsController? = null

    /** Set by the injector; built on the app's context when nothing was injected. */
    var pexelsDetails: PexelsDetailsController
        get() = detailsField ?: PexelsDetailsController(applicationContext).also { detailsField = it }
        set(value) {
            detailsField = value
        }

    /**
     * The repository takes pexelsDetails on its first use, so setting pexelsDetails after the
     * first search does not change the repository.
     */
    private val repo by lazy { PexelsRepo(pexelsDetails) }

    /** Every video loaded so far, in page order. */
    val videos: MutableList<PexelVideo> = ArrayList()
    /**
     * Int.MAX_VALUE stands for an unknown total until the first page answers; an empty page or a
     * failure lowers it to the count already loaded.
     */
    var totalResults: Int = Int.MAX_VALUE
    var isLoading: Boolean = false
    private var page = 0
    private var query = ""
    /**
     * Incremented on each new search; a load compares the id it started with, so a reply for an
     * older query changes nothing.
     */
    private var searchId = 0

    private lateinit var doneButton: TextView
    private lateinit var clearButton: TextView
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val toolbar = Toolbar(this)
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val search = SearchView(this).apply {
            queryHint = getString(R.string.pexels_search_hint)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(text: String?): Boolean {
                    startSearch(text.orEmpty())
                    clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean = false
            })
        }
        root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val list = RecyclerView(this)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        progress = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(progress, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
        val buttons = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        clearButton = TextView(this).apply {
            setText(R.string.pexels_clear)
            gravity = Gravity.CENTER
            setOnClickListener(SwitchClickListener(this@PexelVideoPicker, 2))
        }
        doneButton = TextView(this).apply {
            gravity = Gravity.CENTER
            setOnClickListener(ActionClickListener(this@PexelVideoPicker, 2))
        }
        buttons.addView(clearButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(doneButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        setupToolbar(toolbar, getString(R.string.choose_videos))

        val videosAdapter = VideosAdapter { updateSelectionUi() }
        adapter = videosAdapter
        val grid = GridLayoutManager(this, 2)
        list.layoutManager = grid
        list.adapter = videosAdapter
        val nextPage = LazyActionRunner(this, 1)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires once the last visible item is within four of the end: with 20 videos
                // loaded, reaching position 16 triggers it. With none loaded, -1 >= -4 also holds.
                // It can fire on every scroll event past that point.
                if (grid.findLastVisibleItemPosition() >= videos.size - 4) nextPage.invoke()
            }
        })
        // Must come after the buttons exist, since updateSelectionUi writes to the lateinit
        // buttons; with nothing picked, done and clear start disabled.
        updateSelectionUi()
        startSearch(intent.getStringExtra("QUERY").orEmpty())
    }

    /** A new search: the list and the selection start over. */
    fun startSearch(text: String) {
        query = text.trim()
        searchId++
        isLoading = false
        page = 0
        totalResults = Int.MAX_VALUE
        videos.clear()
        adapter?.let {
            it.items.clear()
            it.selectedPositions.clear()
            // The whole list was emptied, so a full refresh is used instead of a range removal.
            it.notifyDataSetChanged()
        }
        updateSelectionUi()
        // Runs in lifecycleScope, so a load still pending is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { loadNextPage() }
    }

    /** Loads the next page of results and appends it. */
    suspend fun loadNextPage() {
        // A second call while a page is loading returns at once, so scroll events cannot start
        // duplicate requests.
        if (isLoading) return
        isLoading = true
        val id = searchId
        progress.visibility = View.VISIBLE
        try {
            // page starts at 0, so the first request asks for page 1.
            val result = repo.searchVideos(query, page + 1)
            if (id != searchId) return
            // Always moves forward: if page 2 was asked for and the reply says page 0, page still
            // becomes 2.
            page = result.page.coerceAtLeast(page + 1)
            totalResults = result.totalResults
            // Videos without a videoFile are dropped, so a page may add fewer items than the reply
            // held.
            val found = result.videos.orEmpty().filter { it.videoFile != null }
            // The insert position is taken before addAll so the adapter is told the exact new
            // range.
            val start = videos.size
            videos.addAll(found)
            adapter?.let {
                it.items.addAll(found)
                it.notifyItemRangeInserted(start, found.size)
            }
            // A page with nothing usable marks the end by setting the total to the count already
            // loaded.
            if (found.isEmpty()) totalResults = videos.size
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure for a superseded search shows no toast; the finally block still runs but
            // skips its reset because the ids differ.
            if (id != searchId) return
            totalResults = videos.size
            AppUtils.showToast(this, getString(R.string.pexels_failed))
        } finally {
            // Only the current search clears the loading flag and hides the progress bar, so a
            // stale reply cannot do this for a newer search that is still loading.
            if (id == searchId) {
                isLoading = false
                progress.visibility = View.GONE
            }
        }
    }

    /** Shows how many videos are picked; done needs at least one. */
    fun updateSelectionUi() {
        // Zero when no adapter is set yet, which keeps done and clear disabled.
        val count = adapter?.selectedPositions?.size() ?: 0
        doneButton.text = getString(R.string.pexels_done, count)
        doneButton.isEnabled = count > 0
        clearButton.isEnabled = count > 0
    }
}
