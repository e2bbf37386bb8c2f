package app.listeners

import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import models.CallItem

/**
 * A tap on a call of the contact detail screen's call list: calls that number back (through the
 * telecom service when the app may place calls, otherwise in the dial pad).
 */
class CallLogClickListener(private val activity: ContactDetailActivity) : (CallItem) -> Unit {
    override fun invoke(call: CallItem) {
        val number = call.number
        if (number.isEmpty()) return
        val uri = Uri.fromParts("tel", number, null)
        val canCall = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) ==
            PackageManager.PERMISSION_GRANTED
        if (canCall) {
            val telecom = activity.getSystemService(TelecomManager::class.java)
            if (telecom != null) {
                try {
                    telecom.placeCall(uri, null)
                    return
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
