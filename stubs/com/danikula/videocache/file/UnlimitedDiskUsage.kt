// Stands in for AndroidVideoCache (com.danikula:videocache, served by no registry here): a cache that is never trimmed.
package com.danikula.videocache.file

import java.io.File

class UnlimitedDiskUsage : DiskUsage {
    override fun touch(file: File) {}
}
