package app.iconpack.model

/** A search tag of an icon pack: its [name] and the words ([values]) it matches in each locale. */
class Tag(val name: String, val values: List<String> = emptyList()) {
    override fun toString(): String = "Tag(name=$name, values=$values)"
}
