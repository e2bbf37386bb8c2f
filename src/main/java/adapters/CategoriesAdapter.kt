/*
 * Builds every tile in code as a frame holding an image, a name label and a check mark. The
 * category in use is read from CallScreenConfigFactory when the adapter is built and again on each
 * updateList, not on every bind. Binding handles two cases: the "CAT_ADD" add tile returns early,
 * and every other tile resets what the add tile changed.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.CallScreenConfigFactory
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories

/**
 * The call-background categories as tiles: each shows its first image (or video frame) and its
 * name; the category the app-wide call screen uses is marked; a "CAT_ADD" entry is the add tile.
 * A tap reports the category to [onClick]. [showSelection] marks the current category (the
 * pickers pass false); [imageSource] is what the screen loads images with (not needed: Glide is
 * used directly).
 */
class CategoriesAdapter(
    private val showSelection: Boolean,
    items: List<Categories>,
    private val context: Context,
    private val imageSource: Any?,
    private val onClick: (Categories) -> Any?,
) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    val items: MutableList<Categories> = ArrayList(items)

    /**
     * This value goes stale if the call-screen config changes elsewhere, until updateList runs
     * again.
     */
    private var currentCategory: String = currentCategoryName()

    private fun currentCategoryName(): String {
        val config = CallScreenConfigFactory.getConfig()
        // An empty name when the app-wide screen is not a category, so normally no tile is marked.
        return if (config.type == "CB_CATEGORY") config.categoryName else ""
    }

    /** Replaces the tiles (and re-reads which category is in use). */
    fun updateList(list: List<Categories>) {
        items.clear()
        items.addAll(list)
        currentCategory = currentCategoryName()
        // Every tile is rebound, because the marked category may have changed as well as the list.
        notifyDataSetChanged()
    }

    fun setItems(list: List<Categories>) = updateList(list)

    fun getItemAt(position: Int): Categories = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val density = parent.resources.displayMetrics.density
        val frame = FrameLayout(parent.context).apply {
            // Each tile is a fixed 140dp high with 4dp padding: at density 3.0 that is 420px high
            // and 12px padding.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (140 * density).toInt())
            val pad = (4 * density).toInt()
            setPadding(pad, pad, pad, pad)
            isClickable = true
            isFocusable = true
        }
        val image = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.LTGRAY)
        }
        val name = TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            setShadowLayer(4f, 0f, 0f, Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val pad = (8 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val check = ImageView(parent.context).apply {
            setImageResource(R.drawable.vic_check)
        }
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        frame.addView(name, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        frame.addView(check, FrameLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt(), Gravity.TOP or Gravity.END))
        val holder = CategoryViewHolder(frame, image, name, check)
        frame.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // The add tile reaches onClick too; the caller tells it apart by its category_type.
            if (pos != RecyclerView.NO_POSITION) onClick(items[pos])
        }
        return holder
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = items[position]
        // Holders are recycled between the add tile and ordinary tiles. So this branch cancels any
        // image load and hides the check, and the normal path below sets the scale type and check
        // again.
        if (category.category_type == "CAT_ADD") {
            holder.name.text = context.getString(R.string.add_category)
            Glide.with(holder.image).clear(holder.image)
            holder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.image.setImageResource(R.drawable.ic_createcategory)
            holder.check.visibility = android.view.View.GONE
            return
        }
        holder.name.text = category.category_name
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Any exception from getPreviewImage counts as no preview, and the tile gets the
        // placeholder.
        val preview = try {
            category.getPreviewImage()
        } catch (e: Exception) {
            ""
        }
        if (preview.isNotEmpty()) {
            Glide.with(holder.image).load(preview).into(holder.image)
        } else {
            // The pending load is cleared first, so a late image cannot replace the placeholder.
            Glide.with(holder.image).clear(holder.image)
            holder.image.setImageResource(R.drawable.ic_no_callbackground)
        }
        // The match is by name, and marks only appear when showSelection is true.
        val selected = showSelection && category.category_name == currentCategory
        holder.check.visibility = if (selected) android.view.View.VISIBLE else android.view.View.GONE
    }

    class CategoryViewHolder(
        view: FrameLayout,
        val image: ImageView,
        val name: TextView,
        val check: ImageView,
    ) : RecyclerView.ViewHolder(view)
}
