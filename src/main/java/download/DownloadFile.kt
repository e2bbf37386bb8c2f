package download

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A media file waiting to be downloaded by DownloadWork: one row of `DownloadFile`. The id is the
 * url's hashCode, so a url is queued once (INSERT OR IGNORE) and removed by that hash.
 */
@Entity(tableName = "DownloadFile")
class DownloadFile(
    @JvmField var downloadAttempt: Int,
    @PrimaryKey @JvmField var id: Int,
    @JvmField var url: String,
    @JvmField var path: String,
) {
    constructor(url: String, path: String) : this(0, url.hashCode(), url, path)

    override fun toString(): String = "DownloadFile(url=$url, path=$path, downloadAttempt=$downloadAttempt)"
}
