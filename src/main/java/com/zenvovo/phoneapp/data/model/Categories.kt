/*
 * Holds a parcelable category of media whose image paths are kept as one comma-separated string,
 * and derives from that string the image list, the preview path, whether the last item is a video,
 * and the files to delete. Each call re-splits category_images, so changes to the field show up at
 * once.
 */
package com.zenvovo.phoneapp.data.model

import android.os.Parcelable
import java.io.File
import java.util.UUID
import kotlinx.parcelize.Parcelize
import storage.deleteInternalMedia
import storage.getFileName
import storage.getInternalMediaCategoryPath
import utils.getFullPath
import utils.isInternalMedia
import utils.isVideo
import utils.log

@Parcelize
data class Categories(
    val auto_id: String = UUID.randomUUID().toString(),
    var category_images: String = "",
    var category_name: String = "",
    var category_owner: String = "",
    var category_type: String = "",
    var datetime: Long = System.currentTimeMillis()
) : Parcelable {

    /**
     * Returns the category images as a list, splitted by - ","
     *
     * @return [List] of images
     */
    fun getImageList(): List<String> {
        return try {
            // Splitting never yields an empty list (a blank string gives one empty item), and
            // items keep surrounding spaces, which is why later steps trim.
            category_images.split(",")
        } catch (e: Exception) {
            listOf()
        }
    }

    fun isRandom() = category_type == "category_random"

    fun getPreviewImage(): String {
        return try {
            // The last entry serves as the preview; any failure while resolving its full path
            // gives "".
            getImageList().last().getFullPath()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns whether the category contains video
     *
     * @return [Boolean]
     */
    fun doesContainsVideo(): Boolean {
        val imageList = getImageList()
        return if (imageList.isNotEmpty()) {
            // Only the last entry decides, after trimming, by resolving it to a full path.
            imageList.last().trim().getFullPath().isVideo()
        } else {
            false
        }
    }

    fun deleteCategoryImages() {
        try {
            // Internal media is deleted by file name from this category's folder, and other items
            // at their own trimmed path; an exception stops the remaining deletions silently.
            getImageList().forEach { item ->
                log("Image - $item")
                // remove all the category images
                deleteInternalMedia(
                    if (item.isInternalMedia()) File(
                        getInternalMediaCategoryPath(category_name),
                        getFileName(item.trim())
                    ) else File(item.trim())
                )
            }
        } catch (ignored: Exception) {
        }
    }
}
