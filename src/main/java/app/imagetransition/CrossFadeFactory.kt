package app.imagetransition

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.TransitionFactory

/** A Glide cross-fade of [duration] milliseconds for drawables. */
class CrossFadeFactory(duration: Int) :
    TransitionFactory<Drawable> by DrawableCrossFadeFactory.Builder(duration).build()
