package callstatus

import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.model.CallStatusToken

/** Whether the server accepted the request (its status field). */
val ApiResponse<*>.isSuccessful: Boolean get() = status

/** The token that later call status writes carry. */
val CallStatusToken.callStatusToken: String? get() = token
