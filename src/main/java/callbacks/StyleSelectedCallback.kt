package callbacks

import com.zenvovo.phoneapp.data.model.CallButtonStyle

/** Told which call-button style was picked in the style list, with its row. */
fun interface StyleSelectedCallback {
    operator fun invoke(style: CallButtonStyle, position: Int)
}
