// Stands in for androidx.media3.transformer.Transformer (media3-transformer is not served here):
// it cuts the clipped range out of a local file with android.media MediaExtractor and MediaMuxer,
// copying the samples as they are (no re-encoding), and reports on the builder's looper.
package androidx.media3.transformer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class Transformer private constructor(
    private val context: Context,
    private val audioMimeType: String?,
    private val videoMimeType: String?,
    listeners: List<Listener>,
    looper: Looper,
) {
    /** Told when an export ends, on the looper the transformer was built on. */
    interface Listener {
        fun onCompleted(composition: Composition, exportResult: ExportResult) {}

        fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {}
    }

    class Builder(context: Context) {
        private val context: Context = context.applicationContext ?: context
        private var audioMimeType: String? = null
        private var videoMimeType: String? = null
        private val listeners = ArrayList<Listener>()
        private var looper: Looper = Looper.myLooper() ?: Looper.getMainLooper()

        /**
         * The audio and video MIME types set here are stored but never read by cut, so the output
         * keeps the source's encoding, unlike media3, whose Transformer transcodes tracks to the
         * MIME types set here.
         */
        fun setAudioMimeType(audioMimeType: String): Builder = apply { this.audioMimeType = audioMimeType }

        fun setVideoMimeType(videoMimeType: String): Builder = apply { this.videoMimeType = videoMimeType }

        fun addListener(listener: Listener): Builder = apply { listeners.add(listener) }

        fun removeListener(listener: Listener): Builder = apply { listeners.remove(listener) }

        fun setLooper(looper: Looper): Builder = apply { this.looper = looper }

        fun build(): Transformer = Transformer(context, audioMimeType, videoMimeType, listeners, looper)
    }

    private val listeners = CopyOnWriteArrayList(listeners)
    private val handler = Handler(looper)

    @Volatile
    private var worker: Thread? = null

    @Volatile
    private var cancelled = false

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun start(mediaItem: MediaItem, path: String) = start(EditedMediaItem.Builder(mediaItem).build(), path)

    fun start(editedMediaItem: EditedMediaItem, path: String) = start(Composition(listOf(editedMediaItem)), path)

    /**
     * No check is made that start runs on the looper's thread, unlike media3, whose start throws
     * IllegalStateException when called from another thread.
     */
    fun start(composition: Composition, path: String) {
        check(worker == null) { "There is already an export in progress." }
        cancelled = false
        worker = Thread({
            val result = try {
                // Only the first item is exported and the rest are ignored, unlike media3, which
                // exports the whole composition.
                val durationMs = cut(composition.items.first(), path)
                ExportResult(durationMs, File(path).length(), null)
            } catch (e: ExportException) {
                ExportResult(C.TIME_UNSET, C.LENGTH_UNSET.toLong(), e)
            } catch (e: IOException) {
                ExportResult(C.TIME_UNSET, C.LENGTH_UNSET.toLong(),
                    ExportException(e.message, e, ExportException.ERROR_CODE_IO_UNSPECIFIED))
            } catch (e: Exception) {
                ExportResult(C.TIME_UNSET, C.LENGTH_UNSET.toLong(), ExportException.createForUnexpected(e))
            }
            handler.post {
                worker = null
                if (cancelled) return@post
                val error = result.exportException
                for (listener in listeners) {
                    if (error == null) listener.onCompleted(composition, result)
                    else listener.onError(composition, result, error)
                }
            }
        }, "Transformer")
        worker!!.start()
    }

    /** Stops the export in progress; its listeners are not told. */
    fun cancel() {
        cancelled = true
        worker?.interrupt()
        worker = null
    }

    /** Copies the samples of [item]'s clipped range into [path]; returns the length written, in ms. */
    private fun cut(item: EditedMediaItem, path: String): Long {
        val mediaItem = item.mediaItem
        val uri = mediaItem.localConfiguration?.uri
            ?: throw ExportException("No source uri", null, ExportException.ERROR_CODE_IO_FILE_NOT_FOUND)
        val startUs = mediaItem.clippingConfiguration.startPositionUs
        val endUs = mediaItem.clippingConfiguration.endPositionUs
        val extractor = MediaExtractor()
        try {
            if (uri.scheme == null || uri.scheme == "file") {
                val file = uri.path ?: uri.toString()
                if (!File(file).exists()) {
                    throw ExportException("Not found: $file", null, ExportException.ERROR_CODE_IO_FILE_NOT_FOUND)
                }
                extractor.setDataSource(file)
            } else {
                extractor.setDataSource(context, uri, null)
            }
            val selected = ArrayList<Pair<Int, MediaFormat>>()
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                val isAudio = mime.startsWith("audio/")
                val isVideo = mime.startsWith("video/")
                if ((isAudio && !item.removeAudio) ||
                    (isVideo && !item.removeVideo)
                ) {
                    extractor.selectTrack(i)
                    selected.add(i to format)
                }
            }
            if (selected.isEmpty()) {
                throw ExportException("No track to export", null, ExportException.ERROR_CODE_UNSPECIFIED)
            }
            // A lone MP3 track is written as a bare stream of MP3 frames with no container, unlike
            // media3, whose default muxer always writes an MP4 file.
            val onlyMp3 = selected.size == 1 && selected[0].second.getString(MediaFormat.KEY_MIME) == "audio/mpeg"
            return if (onlyMp3) copyRaw(extractor, startUs, endUs, path) else mux(extractor, selected, startUs, endUs, path)
        } finally {
            extractor.release()
        }
    }

    private fun bufferFor(formats: List<MediaFormat>): ByteBuffer {
        var size = 1 shl 20
        for (f in formats) {
            if (f.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) size = maxOf(size, f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        }
        return ByteBuffer.allocate(size)
    }

    private fun inRange(timeUs: Long, endUs: Long) = endUs == C.TIME_END_OF_SOURCE || timeUs < endUs

    /** MP3 frames stand alone, so the cut is the frames of the range written one after another. */
    private fun copyRaw(extractor: MediaExtractor, startUs: Long, endUs: Long, path: String): Long {
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        val buffer = bufferFor(listOf(extractor.getTrackFormat(0)))
        var first = -1L
        var last = -1L
        FileOutputStream(path).use { out ->
            while (!cancelled) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val time = extractor.sampleTime
                if (!inRange(time, endUs)) break
                if (time >= startUs || first < 0) {
                    if (first < 0) first = time
                    last = time
                    out.write(buffer.array(), buffer.arrayOffset(), size)
                }
                if (!extractor.advance()) break
            }
        }
        return if (first < 0) 0 else (last - first) / 1000
    }

    private fun mux(
        extractor: MediaExtractor,
        selected: List<Pair<Int, MediaFormat>>,
        startUs: Long,
        endUs: Long,
        path: String,
    ): Long {
        val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val trackMap = HashMap<Int, Int>()
        try {
            for ((index, format) in selected) {
                trackMap[index] = muxer.addTrack(format)
            }
            muxer.start()
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = bufferFor(selected.map { it.second })
            val info = MediaCodec.BufferInfo()
            var first = -1L
            var last = -1L
            while (!cancelled) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val time = extractor.sampleTime
                if (!inRange(time, endUs)) break
                val target = trackMap[extractor.sampleTrackIndex]
                if (target != null) {
                    if (first < 0) first = time
                    last = time
                    val flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
                        MediaCodec.BUFFER_FLAG_KEY_FRAME
                    } else {
                        0
                    }
                    info.set(0, size, time - first, flags)
                    muxer.writeSampleData(target, buffer, info)
                }
                if (!extractor.advance()) break
            }
            muxer.stop()
            return if (first < 0) 0 else (last - first) / 1000
        } catch (e: IllegalStateException) {
            throw ExportException(e.message, e, ExportException.ERROR_CODE_MUXING_FAILED)
        } finally {
            muxer.release()
        }
    }
}
