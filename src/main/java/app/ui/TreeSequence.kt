package app.ui

/**
 * A depth-first, pre-order walk of a tree (as core-ktx's `ViewGroup.descendants`): each item of
 * [roots] comes before the items that [childrenOf] gives for it; null means a leaf.
 */
class TreeSequence<T>(
    private val roots: Sequence<T>,
    private val childrenOf: (T) -> Sequence<T>?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val stack = ArrayList<Iterator<T>>()
        private var current: Iterator<T> = roots.iterator()

        override fun hasNext(): Boolean {
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.removeAt(stack.size - 1)
            }
            return current.hasNext()
        }

        override fun next(): T {
            if (!hasNext()) throw NoSuchElementException()
            val item = current.next()
            val children = childrenOf(item)?.iterator()
            if (children != null && children.hasNext()) {
                stack.add(current)
                current = children
            }
            return item
        }
    }
}
