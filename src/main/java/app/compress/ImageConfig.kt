package app.compress

import android.graphics.Bitmap
import java.io.File

/**
 * One step of an image compression: takes the current image state and returns the next one.
 */
fun interface ImageOp {
    fun apply(state: ImageState): ImageState
}

/** What the steps pass along: the source file, the decoded bitmap and the encoded bytes so far. */
class ImageState(val source: File, val bitmap: Bitmap? = null, val encoded: ByteArray? = null)

/**
 * The steps of one image compression, run in the order they were added ([operations]);
 * [run] applies them to [source] and returns the final state.
 */
class ImageConfig(val source: File) {
    val operations: MutableList<ImageOp> = ArrayList()

    fun run(): ImageState = operations.fold(ImageState(source)) { state, op -> op.apply(state) }
}
