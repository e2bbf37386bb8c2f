/*
 * Value key whose equality compares kind, position, label and tag; hashCode mixes the same four
 * fields, in another order, so equal keys always hash alike.
 */
package app.model

import java.util.Objects

class CategoryKey(
    val kind: Int,
    val position: Int,
    val label: String,
    val tag: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryKey) return false
        return kind == other.kind && position == other.position && label == other.label && tag == other.tag
    }

    override fun hashCode(): Int {
        return Objects.hash(label, tag, kind, position)
    }
}
