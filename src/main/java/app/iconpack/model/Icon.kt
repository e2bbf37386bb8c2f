package app.iconpack.model

import android.graphics.drawable.Drawable

/**
 * One icon of an icon pack: its [id], its [categoryId] (-1: none) and [tags], and either a
 * drawable resource ([resId]) or vector path data ([name]) drawn on a [width] x [height]
 * viewport. [drawable] is built once by the pack.
 */
class Icon(
    val id: Int,
    val categoryId: Int = -1,
    val tags: List<String> = emptyList(),
    val name: String = "",
    val width: Float = 24f,
    val height: Float = 24f,
    val resId: Int? = null,
) {
    var drawable: Drawable? = null

    override fun toString(): String = "Icon(id=$id, categoryId=$categoryId, tags=$tags)"
}
