package app.compress

import android.graphics.Bitmap

/** Converts the decoded bitmap to ARGB_8888 (a copy only when it has another config). */
class ConvertArgbOp : ImageOp {
    override fun apply(state: ImageState): ImageState {
        val bitmap = state.bitmap ?: return state
        if (bitmap.config == Bitmap.Config.ARGB_8888) return state
        return ImageState(state.source, bitmap.copy(Bitmap.Config.ARGB_8888, false), state.encoded)
    }
}
