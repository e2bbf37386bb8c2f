// Stands in for AndroidVideoCache (com.danikula:videocache, served by no registry here): how a cached url's file is named.
package com.danikula.videocache.file

interface FileNameGenerator {
    fun generate(url: String): String
}
