package app.files

import java.io.File

/** Returns a normalized [PathParts] representation of [this] path. */
fun PathParts.normalize(): PathParts {
    // "." is dropped and ".." removes the previous segment unless that is also ".."; for example
    // a/./b/../c becomes a/c, while ../../x stays as is.
    return PathParts(root, segments.fold(ArrayList<File>(segments.size)) { lastList, part ->
        when(part.name) {
            "." -> {}
            ".." -> {
                if (lastList.isNotEmpty() && lastList.last().name != "..")
                    lastList.removeAt(lastList.lastIndex)
                else
                    lastList.add(part)
            }
            else -> lastList.add(part)
        }
        lastList
    })
}

// RELATIVE
/**
 * Returns the path of this file relative to [base], both paths normalized first.
 *
 * @throws IllegalArgumentException if this and [base] have different roots
 */
fun File.relativeTo(base: File): File {
    val baseN = base.toPathParts().normalize()
    val thisN = this.toPathParts().normalize()

    // Different roots give null, which the require below turns into an exception.
    val relative: String? = if (thisN.root != baseN.root) null else run {
        val baseCount = baseN.segments.size
        val thisCount = thisN.segments.size
        val minCount = minOf(thisCount, baseCount)

        // Count the leading segments both paths share
        var sameCount = 0
        while (sameCount < minCount && thisN.segments[sameCount] == baseN.segments[sameCount])
            sameCount++

        // Step up once for each remaining base segment; a ".." there cannot be undone
        val res = StringBuilder()
        // For example base a/b/c and this a/d share one segment, giving ../.. and then /d, so
        // ../../d.
        for (i in baseCount - 1 downTo sameCount) {
            // Null here is reported through the same different-roots message.
            if (baseN.segments[i].name == "..") return@run null
            res.append("..")
            if (i != sameCount) res.append(File.separatorChar)
        }

        // Then descend into the rest of this path
        if (sameCount < thisCount) {
            // Separator only when at least one ".." was written.
            if (sameCount < baseCount) res.append(File.separatorChar)
            thisN.segments.drop(sameCount).joinTo(res, File.separator)
        }
        res.toString()
    }
    require (relative != null) {
        "this and base files have different roots: $this and $base."
    }
    return File(relative)
}
