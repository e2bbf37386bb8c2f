package app.permissions

import androidx.fragment.app.FragmentActivity
import app.fragments.PermissionFragment
import app.requests.PermissionRequest2
import app.permissions.PermissionResultHandler

object PermissionRequests : PermissionResultHandler {
    /**
     * Builds an object path string based on an array of steps.
     * @param size The number of valid steps in the step array.
     * @param stepType An array of integers specifying the type of each step.
     * @param stepKey An array of Strings specifying the key of each step.
     * @param stepIdx An array of integers specifying the index of each step.
     * @return A string representing the object path.
     */
    @JvmStatic
    fun buildPath(size: Int, stepType: IntArray, stepKey: Array<String?>, stepIdx: IntArray): String {
        // Example: steps (type 3, key "a"), (type 1, index 2), (type 4, key null) give "$.a[2].".
        val path = java.lang.StringBuilder("$") // Initialising the path string with the root element

        // Only the first size entries are read. size may not exceed stepType's length, and stepIdx
        // and stepKey are read only at indices whose type uses them.
        for (i in 0 until size) { // Looping through each step and adding it to the path string
            // Types 1 and 2 add an index, types 3 to 5 add a key; other types add nothing
            when (stepType[i]) {
                1, 2 -> {
                    path.append('[').append(stepIdx[i]).append(']')
                }
                3, 4, 5 -> {
                    path.append('.')
                    // A null key still leaves the dot, so the step shows as a bare ".".
                    if (stepKey[i] != null) {
                        path.append(stepKey[i])
                    }
                }
            }
        }

        return path.toString()
    }

    /**
     * Builds a permission request for the given activity.
     * @param permission The first permission to request.
     * @param otherPermissions Additional permissions to request.
     * @return A PermissionRequest object for the requested permissions.
     */
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, permission: String, vararg otherPermissions: String): PermissionRequest2 {
        // Create the PermissionFragment that handles the responses
        val permissionFragment = PermissionFragment(activity.supportFragmentManager)
        // Build a new PermissionRequest object with the given permissions and the PermissionFragment as the response handler
        return PermissionRequest2(activity).apply {
            // The first permission is required, so the array always holds at least one entry, in
            // the order given.
            permissions = arrayOf(permission, *otherPermissions)
            responseHandler = permissionFragment
        }
    }
}
