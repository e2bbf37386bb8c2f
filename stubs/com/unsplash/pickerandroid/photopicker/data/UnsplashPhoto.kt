// Stand-in for the Unsplash photo picker library's photo model (com.unsplash.pickerandroid:photopicker), not served by the registry here: only the members the app reads, Parcelable as the picker's result extra "EXTRA_PHOTOS" needs.
package com.unsplash.pickerandroid.photopicker.data

import android.os.Parcel
import android.os.Parcelable

class UnsplashUrls(
    val raw: String? = null,
    val full: String? = null,
    val regular: String? = null,
    val small: String? = null,
    val thumb: String? = null,
)

class UnsplashLinks(
    val html: String? = null,
    val download_location: String? = null,
)

class UnsplashUser(
    val id: String? = null,
    val username: String? = null,
    val name: String? = null,
)

/** One photo picked from Unsplash: its id, the image urls, its page and its author. */
class UnsplashPhoto(
    val id: String,
    val urls: UnsplashUrls,
    val links: UnsplashLinks,
    val user: UnsplashUser,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(urls.raw); dest.writeString(urls.full); dest.writeString(urls.regular)
        dest.writeString(urls.small); dest.writeString(urls.thumb)
        dest.writeString(links.html); dest.writeString(links.download_location)
        dest.writeString(user.id); dest.writeString(user.username); dest.writeString(user.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnsplashPhoto> = object : Parcelable.Creator<UnsplashPhoto> {
            override fun createFromParcel(p: Parcel): UnsplashPhoto = UnsplashPhoto(
                p.readString() ?: "",
                UnsplashUrls(p.readString(), p.readString(), p.readString(), p.readString(), p.readString()),
                UnsplashLinks(p.readString(), p.readString()),
                UnsplashUser(p.readString(), p.readString(), p.readString()),
            )

            override fun newArray(size: Int): Array<UnsplashPhoto?> = arrayOfNulls(size)
        }
    }
}
