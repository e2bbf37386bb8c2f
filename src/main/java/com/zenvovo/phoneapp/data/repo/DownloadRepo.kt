/*
 * Passes download-queue operations straight to the DAO, adding nothing but a guard against empty
 * filenames.
 */
package com.zenvovo.phoneapp.data.repo

import app.callbacks4.DownloadFileDao
import download.DownloadFile

class DownloadRepo(private val downloadFileDao: DownloadFileDao) {

    suspend fun addDownloadFiles(files: List<DownloadFile>) {
        downloadFileDao?.insertAll(files)
    }
    fun getAllFilesAddedForDownloading(): List<DownloadFile>? {
        return downloadFileDao?.getAll()
    }

    suspend fun clearDownloadFiles() {
        downloadFileDao?.deleteAll()
    }

    suspend fun removeFromDownloadFile(filename: String) {
        if (filename.isNotEmpty()) {
            // Deletes by the filename's hash code, so a row is only removed if its stored id
            // equals that hash.
            downloadFileDao?.deleteById(filename.hashCode())
        }
    }

}
