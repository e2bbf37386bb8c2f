/*
 * Routes a click by `kind`. Kind 0 sends a details event for the call-log row, and kind 1 selects
 * a Bluetooth audio device, first requesting the connect permission where the platform requires
 * it. Any other kind reports the tapped position to a `SelectionAdapter` listener. `holder` and
 * `owner` are cast to different types in each branch, so the constructor arguments must match the
 * `kind` that is passed.
 */
package app.ui.adapter

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.view.View
import android.Manifest

import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity

import lists.SelectionAdapter
import models.RecentCall
import permissions.hasPermission
import app.permissions.PermissionRequests
import requests.BasePermissionRequest
import requests.PermissionRequest
import runtime.RuntimePermissionRequest

class AudioRouteClickListener(
    val kind : Int,
    val holder : Any?,
    val owner : Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(kind)
        {
            0 ->
            {
                val adapter = holder as CallLogViewModel
                val viewHolder = owner as CallLogViewModel.RecentViewHolder
                // If the position lookup or the cast to `RecentCall` throws, the exception is
                // swallowed and no event is sent.
                try {
                    val listener = adapter.listener
                    val call = adapter.getItem(viewHolder.bindingAdapterPosition) as RecentCall
                    listener.onEvent(CallLogViewModel.Event.DetailsClicked(call))
                } catch (e: Exception) {
                }
            }
            1 ->
            {
                val activity = holder as AudioRouteActivity
                // The device may be null here, but both direct selection paths unwrap it with `!!`
                // and throw on null.
                val device = owner as BluetoothDevice?
                if (!hasPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                    // `BLUETOOTH_CONNECT` is a runtime permission only from Android 12 (S). On
                    // older versions the device is selected even though the permission check
                    // failed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val request : PermissionRequest = PermissionRequests.requestPermissions(activity, Manifest.permission.BLUETOOTH_CONNECT).build()
                        // The listener keeps the request, activity and device so selection can
                        // continue once the result arrives; it is added before `send()` is called.
                        val permissionListener = AudioRouteActivity.BluetoothPermissionListener(request, activity, device)
                        (request as BasePermissionRequest).listeners.add(permissionListener)
                        (request as RuntimePermissionRequest).send()
                    } else {
                        activity.selectBluetoothDevice(device!!)
                    }
                } else {
                    activity.selectBluetoothDevice(device!!)
                }
            }
            else ->
            {
                val adapter = holder as SelectionAdapter
                val viewHolder = owner as SelectionAdapter.ViewHolder
                // The adapter position is passed on unchecked, so a holder that is not bound can
                // report `RecyclerView.NO_POSITION` (-1).
                val position = viewHolder.bindingAdapterPosition
                adapter.listener.onEvent(SelectionAdapter.Event.ItemClicked(position))
            }
        }


    }
}
