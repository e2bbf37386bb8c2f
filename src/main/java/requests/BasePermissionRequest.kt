package requests

import java.util.ArrayList
import permissions.PermissionRequester
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the listeners of a [PermissionRequest] and hands them each result. */
abstract class BasePermissionRequest(@JvmField val permissions: Array<String>) : PermissionRequester {

    @JvmField
    val listeners: MutableList<PermissionRequest.Listener> = CopyOnWriteArrayList()

    override fun addListener(listener: PermissionRequest.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PermissionRequest.Listener) {
        listeners.remove(listener)
    }

    /** Tells every listener (a listener may remove itself while being told). */
    fun onPermissionsResult(result: List<PermissionStatus>) {
        val list = ArrayList<PermissionStatus>(result)
        for (listener in listeners) listener.onResult(list)
    }
}
