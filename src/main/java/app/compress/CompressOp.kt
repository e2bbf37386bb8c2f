package app.compress

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Encodes the bitmap in [format] at [quality] (0..100); the bitmap stays for later steps. */
class CompressOp(val format: Bitmap.CompressFormat, val quality: Int = 80) : ImageOp {
    override fun apply(state: ImageState): ImageState {
        val bitmap = state.bitmap ?: return state
        val out = ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        return ImageState(state.source, bitmap, out.toByteArray())
    }
}
