package com.zenvovo.phoneapp.modules.verification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever broadcast while a verification screen is in front and hands the code
 * in the message (its first group of 4 to 6 digits) to [otpListener].
 */
class MySMSBroadcastReceiver : BroadcastReceiver() {

    interface OtpReceivedListener {
        fun onOtpReceived(otp: String)
    }

    interface OtpListener : OtpReceivedListener

    var otpListener: OtpReceivedListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        // A broadcast without a status is read as a delivered message.
        val code = status?.statusCode ?: CommonStatusCodes.SUCCESS
        if (code != CommonStatusCodes.SUCCESS) return
        val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        val otp = OTP_PATTERN.find(message)?.groupValues?.get(1) ?: return
        otpListener?.onOtpReceived(otp)
    }

    companion object {
        private val OTP_PATTERN = Regex("(?<!\\d)(\\d{4,6})(?!\\d)")
    }
}
