/*
 * Keeps categories in the database and queues their images for download. Each add or update splits
 * category_images on commas, then trims and cleans every entry. It keeps the entries that pass
 * isValidUrl and maps each one to a file named by FileUtils.getFileName inside the category's
 * folder. The file list goes to downloadRepo, and DownloadWork is scheduled as "download_work"
 * before the row is written. The overloads that take a map of UnsplashPhoto also save photo
 * details for URLs found in it, and removal deletes both the folder and the rows owned by the
 * category name.
 */
package com.zenvovo.phoneapp.data.repo

import app.analytics.cleanUrl
import app.analytics.isValidUrl
import app.analytics.logEvent
import app.analytics.logMessage
import app.backup.UnsplashDetailsHelper
import app.analytics.Analytics
import app.callbacks4.CategoriesDao
import download.DownloadFile
import analytics.AnalyticsEvent
import app.work.BackupWorkScheduler
import app.config.CallScreenConfigFactory
import app.utils.FileUtils
import com.zenvovo.phoneapp.background.DownloadWork
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import java.io.File

class CategoriesRepo(
    private val unsplashDetails: UnsplashDetailsHelper,
    private val downloadRepo: DownloadRepo,
    private val dataSource: CategoriesDao
) {
   fun getObretiaCategories() = dataSource?.observeAll()

    /**
     * Both instant queries pass the same owner string: this one matches it by name and the next
     * one matches it by type.
     */
    fun getObretiaCategoriesInstantly() = dataSource.getAllByName("category_owner_user")

    fun getNewlyCategoriesInstantly() = dataSource.getAllByType("category_owner_user")

    suspend fun addObretiaCategories(categories: List<Categories>) {
        val count = dataSource?.count() ?: 0
        // Seeds only an empty table. If any row already exists (a count of 3, say) or the list is
        // empty, the call returns before touching the config, the downloads or the database.
        if (count > 0 || categories.isEmpty()) return

        // The first category in the list becomes the call screen category, with the category type
        // and the system ringing type; the other categories only get rows and downloads.
        val first = categories.first()
        val config = CallScreenConfig()
        config.categoryName = first.category_name
        config.type = "CB_CATEGORY"
        config.ringingType = "RINGING_TYPE_SYSTEM"
        config.typeCategory = first.category_name
        CallScreenConfigFactory.saveConfig(config, true)

        val downloadFile = categories.map {
            val images = it.category_images.split(",")
            // at most 30 images per category, taken from the end of the list
            val limitedImages = images.asReversed().take(30)
            val folder = FileUtils.getCategoryFolder(it.category_name)
            // Example: 45 entries yield entries 45 down to 16, in that order. Each of these
            // becomes one DownloadFile unless its cleaned URL fails isValidUrl.
            limitedImages.mapNotNull { img ->
                val url = img.trim().cleanUrl()
                if (url.isValidUrl()) {
                    val fileName = FileUtils.getFileName(url)
                    val path = File(folder, fileName).absolutePath
                    DownloadFile(url, path)
                } else null
            }
        }.flatten()
        downloadRepo.addDownloadFiles(downloadFile)
        BackupWorkScheduler.schedule(DownloadWork::class.java, "download_work")

        // Rows are inserted last and outside any try, so an exception while queuing downloads or
        // scheduling leaves no rows inserted.
        dataSource?.insertAll(categories)
    }

    fun getDefaultCategorie() = dataSource?.getLatest()

    fun getObretiaCategorieByName(catName: String) = dataSource?.getByName(catName)


    suspend fun addObretiaCategorie(categories: Categories) {
        try {
            logEvent(AnalyticsEvent("CATEGORY_ADDED_VIDEO", 1))
            // Each call logs two events: a fixed one, then one chosen by category_type. Types
            // other than custom and random log an empty name.
            val eventName = when (categories.category_type) {
                "category_custom" -> "CATEGORY_ADD_CUSTOM_VIDEO"
                "category_random" -> "CATEGORY_ADD_RANDOM_VIDEO"
                else -> ""
            }
            logEvent(AnalyticsEvent(eventName, 1))
            val downloadFile = mutableListOf<DownloadFile>()
            val images =
                categories.category_images.split(",")
            val folder = FileUtils.getCategoryFolder(categories.category_name)
            // Unlike the seeding path, every listed image is queued, with no 30-image limit.
            images.forEach {
                val url = it.trim().cleanUrl()
                if (url.isValidUrl()) {
                    val fileName = FileUtils.getFileName(url)
                    val path = File(folder, fileName).absolutePath
                    downloadFile.add(DownloadFile(url, path))
                }
            }
            downloadRepo.addDownloadFiles(downloadFile)
            BackupWorkScheduler.schedule(DownloadWork::class.java, "download_work")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs after the try, so the row is updated even when logging or queuing threw. It
        // uses update, not insert, so it changes a row that is already stored.
        dataSource?.update(categories)
    }

    suspend fun addObretiaCategorie(
        categories: Categories,
        seekTheData: Map<String, UnsplashPhoto>
    ) {
        logMessage("Saving this new category > $categories")
        try {
            logEvent(AnalyticsEvent("CATEGORY_ADDED", 1))
            // Same event scheme as the other overload, but without the _VIDEO suffix.
            val eventName = when (categories.category_type) {
                "category_custom" -> "CATEGORY_ADD_CUSTOM"
                "category_random" -> "CATEGORY_ADD_RANDOM"
                else -> ""
            }
            logEvent(AnalyticsEvent(eventName, 1))
            val downloadFile = mutableListOf<DownloadFile>()
            val images =
                categories.category_images.split(",")
            val folder = FileUtils.getCategoryFolder(categories.category_name)
            images.forEach {
                val url = it.trim().cleanUrl()
                if (url.isValidUrl()) {
                    // The lookup key is the trimmed, cleaned URL, so the map keys must match that
                    // form. A URL missing from the map is still queued for download; only its
                    // details are skipped.
                    val unsplashPhoto = seekTheData[url]
                    if (unsplashPhoto != null) unsplashDetails.saveDetails(unsplashPhoto)
                    val file = File(folder, FileUtils.getFileName(url))
                    downloadFile.add(DownloadFile(url, file.absolutePath))
                }
            }
            downloadRepo.addDownloadFiles(downloadFile)
            BackupWorkScheduler.schedule(DownloadWork::class.java, "download_work")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dataSource?.update(categories)
    }


    suspend fun removeCategory(first: Categories) {
        // The image folder is deleted first, then every row owned by this category_name, then a
        // deleted event is logged, chosen by doesContainsVideo. None of this is in a try, so an
        // exception from the folder delete leaves the rows in place.
        FileUtils.deleteFile(File(FileUtils.getCategoryFolder(first.category_name)))

        dataSource?.deleteByOwner(first.category_name)

        Analytics.logEvent(if (first.doesContainsVideo()) "CATEGORY_DELETED_VIDEO" else "CATEGORY_DELETED", 1)
    }


    /**
     * Images are queued as in addObretiaCategorie, but the row is then inserted with a new
     * timestamp instead of updated.
     */
    suspend fun updateCtuneCategory(categories: Categories) {
        try {
            val downloadFile = mutableListOf<DownloadFile>()
            val images =
                categories.category_images.split(",")
            val folder = FileUtils.getCategoryFolder(categories.category_name)
            images.forEach {
                val url = it.trim().cleanUrl()
                if (url.isValidUrl()) {
                    val fileName = FileUtils.getFileName(url)
                    val path = File(folder, fileName).absolutePath
                    downloadFile.add(DownloadFile(url, path))
                }
            }
            downloadRepo.addDownloadFiles(downloadFile)
            BackupWorkScheduler.schedule(DownloadWork::class.java, "download_work")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The time is stamped after the try, so the row gets its new time and is inserted even if
        // queuing failed.
        categories.datetime = System.currentTimeMillis()

        dataSource?.insert(categories)
    }

    suspend fun updateCtuneCategory(
        categories: Categories,
        seekTheData: Map<String, UnsplashPhoto>
    ) {
        try {
            val downloadFile = mutableListOf<DownloadFile>()
            val images =
                categories.category_images.split(",")
            val folder = FileUtils.getCategoryFolder(categories.category_name)
            images.forEach {
                val url = it.trim().cleanUrl()
                if (url.isValidUrl()) {
                    // Same cleaned-URL lookup as the add overload; the details are saved before
                    // the file is queued.
                    val unsplashPhoto = seekTheData[url]
                    if (unsplashPhoto != null) unsplashDetails.saveDetails(unsplashPhoto)
                    val file = File(folder, FileUtils.getFileName(url))
                    downloadFile.add(DownloadFile(url, file.absolutePath))
                }
            }
            downloadRepo.addDownloadFiles(downloadFile)
            BackupWorkScheduler.schedule(DownloadWork::class.java, "download_work")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        categories.datetime = System.currentTimeMillis()

        dataSource?.insert(categories)
    }

    /** Saves the category's row with its new time (the caller sets datetime), so it sorts first. */
    suspend fun updateCategoryTime(categories: Categories) {
        dataSource.update(categories)
    }

    suspend fun restoreAddCategories(categories: List<Categories>) {
        // Restore only inserts rows. It queues no downloads and skips the empty-table check used
        // by addObretiaCategories.
        dataSource.insertAll(categories)
    }
}
