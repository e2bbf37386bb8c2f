// Stand-in for uCrop (com.yalantis:ucrop, the image crop screen; the registry serves only 2.2.0, built on the old support library, which clashes with AndroidX): builds the crop request and starts its screen for a result, as the library does.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {

    private val intent = Intent()
    private val bundle = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    /** The crop screen's settings (toolbar and status bar colours...), as extras. */
    class Options {
        val optionBundle: Bundle = Bundle()
    }

    fun withOptions(options: Options): UCrop {
        bundle.putAll(options.optionBundle)
        return this
    }

    fun useSourceImageAspectRatio(): UCrop {
        bundle.putFloat(EXTRA_ASPECT_RATIO_X, 0f)
        bundle.putFloat(EXTRA_ASPECT_RATIO_Y, 0f)
        return this
    }

    /** Opens the crop screen; the cropped image comes back to [activity] with [requestCode]. */
    fun start(activity: Activity, requestCode: Int) {
        intent.setClassName(activity, "com.yalantis.ucrop.UCropActivity")
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)
    }
}
