package app.files

import java.io.File

/** Splits this file's path into its root (as a File) and the named segments after it. */
internal fun File.toPathParts(): PathParts {
    val path = path
    val rootLength = path.rootLength()
    val rootName = path.substring(0, rootLength)
    val subPath = path.substring(rootLength)
    val list = if (subPath.isEmpty()) listOf() else subPath.split(File.separatorChar).map(::File)
    return PathParts(File(rootName), list)
}

/** Length of the path's root: "/" on Unix, "C:\" or a UNC share's "\\host\share\" on Windows. */
private fun String.rootLength(): Int {
    // Note: separators should be already replaced to system ones.
    var first = indexOf(File.separatorChar, 0)
    if (first == 0) {
        if (length > 1 && this[1] == File.separatorChar) {
            // Network names like //my.host/home/something ("\\my.host\home\something" on Windows).
            first = indexOf(File.separatorChar, 2)
            if (first >= 0) {
                first = indexOf(File.separatorChar, first + 1)
                return if (first >= 0) first + 1 else length
            }
        }
        return 1
    }
    // C:\
    if (first > 0 && this[first - 1] == ':') {
        first++
        return first
    }
    // C:
    if (first == -1 && endsWith(':')) return length
    return 0
}
