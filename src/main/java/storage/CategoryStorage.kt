@file:JvmName("CategoryStorage")

package storage

import app.utils.FileUtils
import java.io.File

/** Deletes a category's media file (or folder). */
fun deleteInternalMedia(file: File): Boolean = FileUtils.deleteFile(file)

/** The name a downloaded url's file has in its category folder. */
fun getFileName(url: String): String = FileUtils.getFileName(url)

/** The folder that holds the downloaded media of the category [categoryName]. */
fun getInternalMediaCategoryPath(categoryName: String): String = FileUtils.getCategoryFolder(categoryName)
