package app.imageoptions

/** The Glide request options a video thumbnail request applies (its frame time is set on them). */
typealias FrameRequestOptions = com.bumptech.glide.request.RequestOptions
