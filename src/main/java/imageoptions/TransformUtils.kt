package imageoptions

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/** Request options built around one bitmap transformation. */
object TransformUtils {
    @JvmStatic
    fun optionsFor(transformation: Transformation<Bitmap>): RequestOptions =
        RequestOptions.bitmapTransform(transformation)
}
