/*
 * Walks a directory tree lazily as a sequence of files, keeping a stack that holds one node per
 * directory on the path being walked. Each node hands out entries one at a time; the iterator
 * pushes a node for each subdirectory it meets and pops a node once it returns null. Top-down
 * nodes yield a directory before its contents, and bottom-up nodes yield it after. A plain file as
 * root yields only itself.
 */
package app.files

import java.io.File
import java.util.ArrayDeque

/**
 * Lazily walks the file tree under [root], visiting each directory
 * before or after its files depending on [direction].
 */
internal class FileTreeWalk(
    private val root: File,
    private val direction: WalkDirection
) : Sequence<File> {

    override fun iterator(): Iterator<File> = FileTreeIterator()

    private abstract class WalkNode(val root: File) {
        abstract fun next(): File?
    }

    private abstract class DirectoryWalkNode(rootDir: File) : WalkNode(rootDir)

    private inner class FileTreeIterator : AbstractIterator<File>() {

        /**
         * The top of the stack is the deepest directory currently being walked; the walk ends when
         * the stack empties.
         */
        private val stack = ArrayDeque<WalkNode>()

        init {
            when {
                // A missing root, neither a directory nor a file, ends the walk before any
                // element.
                root.isDirectory -> stack.push(createNode(root))
                root.isFile -> stack.push(SingleFileWalkNode(root))
                else -> done()
            }
        }

        override fun computeNext() {
            val file = nextFile()
            if (file != null) setNext(file) else done()
        }

        private fun nextFile(): File? {
            while (true) {
                // Pops exhausted nodes until one yields a file, or until the stack empties, which
                // returns null and ends iteration.
                val topNode = stack.peek() ?: break
                val nextFile = topNode.next()

                when {
                    nextFile == null -> stack.pop()
                    // A node yielding its own directory, or a non-directory child, is emitted. A
                    // child directory is not emitted here but pushed, and its own node emits it
                    // when its turn comes.
                    nextFile == topNode.root || !nextFile.isDirectory
                            || stack.size >= Int.MAX_VALUE -> return nextFile
                    else -> stack.push(createNode(nextFile))
                }
            }
            return null
        }

        private fun createNode(file: File): DirectoryWalkNode {
            return when(direction) {
                WalkDirection.TOP_DOWN -> TopDownWalkNode(file)
                WalkDirection.BOTTOM_UP -> BottomUpWalkNode(file)
            }
        }

        private inner class BottomUpWalkNode(rootDir: File) : DirectoryWalkNode(rootDir) {
            private var rootVisited = false
            private var children: Array<File>? = null
            private var childIndex = 0
            private var done = false

            override fun next(): File? {
                if (done) return null

                if (children == null) {
                    // listFiles returns null for an unreadable directory; the node then still
                    // yields the directory itself once and nothing more.
                    children = root.listFiles()

                    if (children == null)
                        done = true
                }

                val childrenArray = children
                if (childrenArray != null && childIndex < childrenArray.size) {
                    return childrenArray[childIndex++]
                }

                // The root comes after all children, so in bottom-up order a directory follows its
                // contents.
                if (!rootVisited) {
                    rootVisited = true
                    return root
                }

                return null
            }
        }

        private inner class SingleFileWalkNode(file: File) : WalkNode(file) {
            private var visited: Boolean = false

            override fun next(): File? {
                if (visited) {
                    return null
                }
                visited = true

                return root
            }
        }

        private inner class TopDownWalkNode(rootDir: File) : DirectoryWalkNode(rootDir) {
            private var rootVisited = false
            private var children: Array<File>? = null
            private var childIndex = 0

            override fun next(): File? {
                if (!rootVisited) {
                    rootVisited = true
                    return root
                } else if (children == null || childIndex < children!!.size) {
                    if (children == null) {
                        // List the directory's files; nothing more to return if it is unreadable or empty
                        children = root.listFiles()
                        if (children == null || children!!.isEmpty())
                            return null
                    }
                    // childIndex advances past each child returned; once it reaches the size, the
                    // branch above is skipped and null follows.
                    return children!![childIndex++]
                }

                return null
            }
        }
    }
}
