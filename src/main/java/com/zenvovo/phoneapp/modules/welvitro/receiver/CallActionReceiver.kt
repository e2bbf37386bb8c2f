package com.zenvovo.phoneapp.modules.welvitro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.AppUtils
import app.config.ApiConstants
import app.profiles.storage.ProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The alarms of ProfileAlarmScheduler land here: ACTIVATE_CURRENT_PROFILE_ACTION switches on the
 * profile of the "profile_id" extra (a repeating profile at the start of its window),
 * DEACTIVATE_PROFILE_ACTION switches it off when its time is up. After a reboot the alarms are
 * gone, so BOOT_COMPLETED plans them again from the stored profiles.
 */
class CallActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val profileId = intent.getLongExtra("profile_id", 0L).toInt()
        AppUtils.log("CallActionReceiver received > $action for profile $profileId")
        val pending = goAsync()
        val appContext = context.applicationContext
        scope.launch {
            try {
                handle(appContext, action, profileId)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                pending?.finish()
            }
        }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Does what [action] asks for profile [profileId]; the work of [onReceive]. */
        @JvmStatic
        suspend fun handle(context: Context, action: String, profileId: Int) {
            val repository = ProfileRepository()
            when (action) {
                ApiConstants.ACTIVATE_CURRENT_PROFILE_ACTION -> if (profileId != 0) repository.activate(context, profileId)
                ApiConstants.DEACTIVATE_PROFILE_ACTION -> if (profileId != 0) repository.deactivate(context, profileId)
                Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> reschedule(context, repository)
            }
        }

        /** Plans again the end of the active profile and the next start of each repeating one. */
        @JvmStatic
        suspend fun reschedule(context: Context, repository: ProfileRepository = ProfileRepository()) {
            val now = System.currentTimeMillis()
            val active = repository.getActive(context)
            val end = active?.endTime
            if (active != null && end != null) {
                if (end > now) {
                    alarms.ProfileAlarmScheduler.scheduleCancel(context, end, active.id.toLong())
                } else {
                    repository.deactivate(context, active.id)
                }
            }
            for (profile in repository.getByTimeType(context, app.profiles.CallProfileBuilder.TIME_REPEATING)) {
                if (profile.active && profile.endTime != null) continue
                ProfileRepository.nextRepeatStart(profile, now)?.let {
                    alarms.ProfileAlarmScheduler.scheduleStart(context, it, profile.id.toLong())
                }
            }
        }
    }
}
