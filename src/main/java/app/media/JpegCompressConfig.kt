/*
 * Appends decode, ARGB conversion, JPEG compression and resize operations, in that order, to an
 * ImageConfig's operation list when invoked as a configuration function.
 */
package app.media

import app.compress.CompressOp
import app.compress.ConvertArgbOp
import app.compress.DecodeBitmapOp
import app.compress.ImageConfig
import app.compress.ResizeOp
import android.graphics.Bitmap

class JpegCompressConfig : (ImageConfig) -> Unit {
    override fun invoke(config: ImageConfig) {
        config.operations.add(DecodeBitmapOp())
        config.operations.add(ConvertArgbOp())
        config.operations.add(CompressOp(Bitmap.CompressFormat.JPEG))
        config.operations.add(ResizeOp(10,10))
    }
}
