package requests

import java.util.ArrayList

/**
 * A request for one or more runtime permissions. [send] asks for them (or answers at once when
 * they are all granted already); each listener then gets one [PermissionStatus] per permission.
 */
interface PermissionRequest {

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun send()

    fun interface Listener {
        /** [list] holds a [PermissionStatus] for each requested permission, in request order. */
        fun onResult(list: ArrayList<*>)
    }
}
