package app.incall

import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity

/** The call-waiting sounds the screen lists (its sound repository; set once the screen is created). */
val CallWaitingSoundActivity.callWaitingSound
    get() = soundRepository
