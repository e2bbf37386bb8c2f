package app.reminder

import app.playback.SetStatusBottomSheet
import com.zenvovo.phoneapp.data.model.CallStatus

/** The status the sheet opens with (its callStatus). */
var SetStatusBottomSheet.currentStatus: CallStatus?
    get() = callStatus
    set(value) {
        callStatus = value
    }

/** Hears each status the sheet saves (its onStatusChanged). */
var SetStatusBottomSheet.onStatusSelected: Function1<Any?, Any>
    get() = { status: Any? -> onStatusChanged(status as CallStatus) }
    set(value) {
        onStatusChanged = { status -> value.invoke(status) }
    }
