package app.compress

import android.graphics.BitmapFactory

/** Decodes the source file into a bitmap (the previous encoded bytes, if any, take precedence). */
class DecodeBitmapOp : ImageOp {
    override fun apply(state: ImageState): ImageState {
        val bytes = state.encoded
        val bitmap = if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        else BitmapFactory.decodeFile(state.source.absolutePath)
        return ImageState(state.source, bitmap ?: throw IllegalStateException("Cannot decode ${state.source}"), null)
    }
}
