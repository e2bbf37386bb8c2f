/*
 * Routes three unrelated callbacks to the screen object held in target. A preference click goes to
 * the SIM call settings, a range-bar change updates the audio trimmer's position and duration
 * labels, and a purchase result goes to the contact-support screen. Each method casts target to
 * its own screen type.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.text.format.DateUtils
import android.view.View
import androidx.preference.Preference
import platform.PurchasesListener
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import app.analytics.debugLog
import formatting.TimeUtils
import rangebar.RangeChangeListener

// One instance serves exactly one of the implemented callbacks, depending on target
class CompositeListener(private val target: Any) : Preference.OnPreferenceClickListener, PurchasesListener, RangeChangeListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        return CallSIMFragment.onSimPreferenceChanged(target as CallSIMFragment, preference)
    }

    override fun onRangeChanged(minValue: Number, maxValue: Number) {
        val trimmer = target as ActAudioTrimmer
        // minValue and maxValue must be boxed Longs holding seconds, or these casts throw.
        val startSeconds = minValue as Long
        val endSeconds = maxValue as Long
        // The player seeks only when the start handle moved, so dragging just the end leaves
        // playback where it is; a start of 12 seeks to 12000 ms.
        if (trimmer.startTime != startSeconds) {
            trimmer.player?.seekTo(minValue.toLong() * 1000)
            if (!trimmer.isPlaying) {
                trimmer.playbackIndicator.visibility = View.INVISIBLE
            }
        }
        trimmer.startTime = startSeconds
        trimmer.endTime = endSeconds
        trimmer.binding.txtStartDuration.text = TimeUtils.formatDuration(startSeconds)
        trimmer.binding.txtEndDuration.text = TimeUtils.formatDuration(endSeconds)
        // For start 12 and end 75 the selection is 63 seconds, shown as 01:03.
        val selectedSeconds = endSeconds - startSeconds
        trimmer.binding.txtSelectedDuration.text = DateUtils.formatElapsedTime(selectedSeconds)
        debugLog("Total Time Selected : " + DateUtils.formatElapsedTime(selectedSeconds))
        // The limit flag is updated only in trim mode 3; in other modes it keeps its previous
        // value.
        if (trimmer.trimMode == 3) {
            try {
                trimmer.isWithinLimit = selectedSeconds <= trimmer.maxDuration
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPurchasesResult(billingResult: BillingResult, purchaseList: List<*>) {
        val support = target as ContactSupport
        support.hideProgress()
        support.handlePurchases(billingResult, purchaseList, true)
    }
}
