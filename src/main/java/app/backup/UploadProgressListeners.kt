package app.backup

import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener

/** Reports the percentage of an upload that replaces an existing backup. */
class UpdateProgressListener(val progressCallback: (Int) -> Unit) : MediaHttpUploaderProgressListener {
    override fun progressChanged(uploader: MediaHttpUploader) = reportUpload(uploader, progressCallback)
}

/** Reports the percentage of an upload that creates a new backup. */
class CreateProgressListener(val progressCallback: (Int) -> Unit) : MediaHttpUploaderProgressListener {
    override fun progressChanged(uploader: MediaHttpUploader) = reportUpload(uploader, progressCallback)
}

internal fun reportUpload(uploader: MediaHttpUploader, progressCallback: (Int) -> Unit) {
    when (uploader.uploadState) {
        MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS -> progressCallback((uploader.progress * 100).toInt())
        MediaHttpUploader.UploadState.MEDIA_COMPLETE -> progressCallback(100)
        else -> Unit
    }
}
