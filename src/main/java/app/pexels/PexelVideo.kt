package app.pexels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One file of a Pexels video (a size and quality of it), as the Pexels video API lists it. */
class PexelVideoFile(
    val id: Long = 0,
    val quality: String? = null,
    @SerializedName("file_type") val fileType: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val link: String? = null,
) {
    /** The file's address, under the name the category code stores it by. */
    val name: String? get() = link

    /** The same [name], read as a call (the picker's result handling). */
    fun name(): String? = link
}

/** The author of a Pexels video. */
class PexelUser(val name: String? = null, val url: String? = null)

/**
 * A video found on Pexels: its page ([videoUrl]), its still ([image]), its author and its files.
 * [videoFile] is the file the app downloads (the HD mp4 when there is one); [meta] is the same
 * file under the name the category screens use.
 */
class PexelVideo(
    val id: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    @SerializedName("url") val videoUrl: String? = null,
    val image: String? = null,
    val duration: Int = 0,
    val user: PexelUser? = null,
    @SerializedName("video_files") val videoFiles: List<PexelVideoFile>? = null,
) : Parcelable {

    val videoFile: PexelVideoFile?
        get() {
            val files = videoFiles.orEmpty().filter { !it.link.isNullOrEmpty() }
            return files.firstOrNull { it.quality == "hd" && it.fileType == "video/mp4" }
                ?: files.firstOrNull { it.fileType == "video/mp4" }
                ?: files.firstOrNull()
        }

    val meta: PexelVideoFile? get() = videoFile

    /** The file the app downloads, read as a call: the same as [videoFile]. */
    fun source(): PexelVideoFile? = videoFile

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(videoUrl)
        dest.writeString(image)
        dest.writeInt(duration)
        dest.writeString(user?.name)
        dest.writeString(user?.url)
        val files = videoFiles.orEmpty()
        dest.writeInt(files.size)
        for (f in files) {
            dest.writeLong(f.id)
            dest.writeString(f.quality)
            dest.writeString(f.fileType)
            dest.writeInt(f.width)
            dest.writeInt(f.height)
            dest.writeString(f.link)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PexelVideo> = object : Parcelable.Creator<PexelVideo> {
            override fun createFromParcel(p: Parcel): PexelVideo {
                val id = p.readLong()
                val width = p.readInt()
                val height = p.readInt()
                val url = p.readString()
                val image = p.readString()
                val duration = p.readInt()
                val user = PexelUser(p.readString(), p.readString())
                val files = (0 until p.readInt()).map {
                    PexelVideoFile(p.readLong(), p.readString(), p.readString(), p.readInt(), p.readInt(), p.readString())
                }
                return PexelVideo(id, width, height, url, image, duration, user, files)
            }

            override fun newArray(size: Int): Array<PexelVideo?> = arrayOfNulls(size)
        }
    }
}
