// Stands in for AndroidVideoCache (com.danikula:videocache, served by no registry here): the cache's size policy.
package com.danikula.videocache.file

import java.io.File

interface DiskUsage {
    fun touch(file: File)
}
