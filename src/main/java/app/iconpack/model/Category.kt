package app.iconpack.model

/** A category of an icon pack: its [id] and its [name] (or a string resource, [nameRes]). */
class Category(val id: Int, val name: String, val nameRes: Int = 0) {
    override fun toString(): String = "Category(id=$id, name=$name)"
}
