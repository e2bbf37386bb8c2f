// Stand-in for the Material popup menu library (com.github.zawadz88.materialpopupmenu, not served by Maven Central): a builder of sections and items that builds a real PopupWindow; only the members the app calls.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** Builds a [MaterialPopupMenu]: [style] is the theme overlay its views take, then the sections in order. */
class MaterialPopupMenuBuilder {

    var style: Int = 0

    var dropdownGravity: Int = Gravity.NO_GRAVITY

    internal val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        val section = Section()
        section.init()
        sections.add(section)
    }

    fun build(): MaterialPopupMenu {
        check(sections.isNotEmpty()) { "Popup menu sections cannot be empty!" }
        return MaterialPopupMenu(style, dropdownGravity, sections.map { it.convertToPopupMenuSection() })
    }

    /** One section: an optional title, then its [items] in the order they were added. */
    open class SectionHolder {
        var title: CharSequence? = null

        val items = ArrayList<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            val item = Item()
            item.init()
            items.add(item)
        }

        internal fun convertToPopupMenuSection(): MaterialPopupMenu.PopupMenuSection {
            check(items.isNotEmpty()) { "Section '$this' has no items!" }
            return MaterialPopupMenu.PopupMenuSection(title, items.map { it.convertToPopupMenuItem() })
        }
    }

    /** One item: label and icon, their colours (0 keeps the theme's), and the click [callback]. */
    open class ItemHolder {
        var label: String? = null
        var labelRes: Int = 0
        var labelColor: Int = 0
        var iconDrawable: Drawable? = null
        var iconColor: Int = 0
        var dismissOnSelect: Boolean = true
        var callback: () -> Any? = {}

        internal fun convertToPopupMenuItem(): MaterialPopupMenu.PopupMenuItem {
            check(label != null || labelRes != 0) { "Item '$this' does not have a label" }
            return MaterialPopupMenu.PopupMenuItem(label, labelRes, labelColor, iconDrawable, iconColor, dismissOnSelect, callback)
        }
    }

    /**
     * The section every [section] call makes. Part of the app's code (imported under the name
     * PopupMenuBuilder) reaches the same holders as Section and Item, with the icon as [Item.icon].
     */
    class Section : SectionHolder()

    /** The item every [SectionHolder.item] call makes; [icon] is its drawable. */
    class Item : ItemHolder() {
        var icon: Drawable?
            get() = iconDrawable
            set(value) {
                iconDrawable = value
            }
    }
}

/** Builds a popup menu with the given sections and items. */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu {
    val builder = MaterialPopupMenuBuilder()
    builder.init()
    return builder.build()
}

/** A built popup menu: [show] opens it as a PopupWindow next to its anchor. */
class MaterialPopupMenu internal constructor(
    private val style: Int,
    private val dropdownGravity: Int,
    internal val sections: List<PopupMenuSection>,
) {

    /** The window on screen while the menu shows, null otherwise. */
    var popup: MaterialRecyclerViewPopupWindow? = null

    private var onDismissListener: (() -> Unit)? = null

    fun show(context: Context, anchor: View) {
        val themed = if (style != 0) android.view.ContextThemeWrapper(context, style) else context
        val window = MaterialRecyclerViewPopupWindow(themed, this)
        window.window.setOnDismissListener {
            popup = null
            onDismissListener?.invoke()
        }
        popup = window
        window.show(anchor, dropdownGravity)
    }

    fun dismiss() {
        popup?.dismiss()
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    internal class PopupMenuSection(val title: CharSequence?, val items: List<PopupMenuItem>)

    internal class PopupMenuItem(
        val label: String?,
        val labelRes: Int,
        val labelColor: Int,
        val iconDrawable: Drawable?,
        val iconColor: Int,
        val dismissOnSelect: Boolean,
        val callback: () -> Any?,
    )
}

/** The popup window of a [MaterialPopupMenu]: one vertical list of section titles, items and dividers. */
class MaterialRecyclerViewPopupWindow internal constructor(context: Context, menu: MaterialPopupMenu) {

    val window: PopupWindow

    init {
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val surface = android.util.TypedValue()
        val background = if (context.theme.resolveAttribute(android.R.attr.colorBackground, surface, true)) surface.data else android.graphics.Color.WHITE
        column.setBackgroundColor(background)
        window = PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.sections.forEachIndexed { index, section ->
            if (index > 0) {
                val divider = View(context)
                divider.setBackgroundColor(0x1F000000)
                column.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
            }
            section.title?.let {
                val title = TextView(context)
                title.text = it
                title.setPadding(pad, pad / 2, pad, pad / 2)
                column.addView(title)
            }
            for (item in section.items) {
                val row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.CENTER_VERTICAL
                row.setPadding(pad, pad * 3 / 4, pad * 2, pad * 3 / 4)
                val drawable = item.iconDrawable
                if (drawable != null) {
                    val icon = ImageView(context)
                    icon.setImageDrawable(drawable.mutate())
                    if (item.iconColor != 0) icon.setColorFilter(item.iconColor)
                    val size = (24 * density).toInt()
                    val params = LinearLayout.LayoutParams(size, size)
                    params.marginEnd = pad
                    row.addView(icon, params)
                }
                val label = TextView(context)
                label.text = item.label ?: context.getString(item.labelRes)
                if (item.labelColor != 0) label.setTextColor(item.labelColor)
                row.addView(label)
                row.isClickable = true
                row.setOnClickListener {
                    item.callback()
                    if (item.dismissOnSelect) dismiss()
                }
                column.addView(row)
            }
        }
    }

    internal fun show(anchor: View, gravity: Int) {
        window.showAsDropDown(anchor, 0, 0, gravity)
    }

    fun dismiss() {
        window.dismiss()
    }
}
