package app.compress

import android.graphics.Bitmap

/** Scales the bitmap to [width] x [height] pixels (filtered); bytes encoded by an earlier step stay as they were. */
class ResizeOp(val width: Int, val height: Int) : ImageOp {
    override fun apply(state: ImageState): ImageState {
        val bitmap = state.bitmap ?: return state
        return ImageState(state.source, Bitmap.createScaledBitmap(bitmap, width, height, true), state.encoded)
    }
}
