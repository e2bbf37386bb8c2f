/*
 * A path split into its root and its segments, each as a File.
 */
package app.files

import java.io.File

data class PathParts(val root: File, val segments: List<File>) {
    override fun toString(): String = "FilePathComponents(root=$root, segments=$segments)"
}
