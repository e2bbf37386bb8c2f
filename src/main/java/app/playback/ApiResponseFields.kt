package app.playback

import com.zenvovo.phoneapp.data.model.ApiResponse

/** Whether the server accepted the request (its status field). */
internal val ApiResponse<*>.isSuccessful: Boolean get() = status
