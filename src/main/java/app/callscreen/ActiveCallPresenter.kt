package app.callscreen

import android.content.Context
import app.incall.menu.Presenter
import callui.PresenterUi
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.ContactInfoCache

/**
 * Drives the call card: follows the primary call ([activeCall]) and shows its contact (name from
 * [ContactInfoCache], else the number) and its state.
 */
class ActiveCallPresenter : Presenter<ActiveCallPresenter.CallCardUi>(), CallManager.CallInfoListener {

    /** The call the card shows, null when there is none. */
    var activeCall: CallInfo? = null
        private set

    interface CallCardUi : PresenterUi {
        fun getContext(): Context?

        /** Shows the caller: [name] is null for a number with no contact. */
        fun showCaller(name: String?, number: String?)

        /** Shows the call's state (a [CallInfo] STATE_ constant). */
        fun showCallState(state: Int)
    }

    override fun onViewAttached(v: CallCardUi) {
        super.onViewAttached(v)
        CallManager.getInstance().addListener(this)
        onCallInfoUpdated(CallManager.getInstance().primaryCall)
    }

    override fun onViewDetached(v: CallCardUi) {
        CallManager.getInstance().removeListener(this)
        super.onViewDetached(v)
    }

    override fun onStateChanged(
        oldState: CallManager.CallStateChange?,
        newState: CallManager.CallStateChange?,
        primaryCall: CallInfo?,
    ) = onCallInfoUpdated(primaryCall)

    override fun onCallInfoUpdated(primaryCall: CallInfo?) {
        activeCall = primaryCall
        val ui = view ?: return
        if (primaryCall == null) {
            ui.showCallState(CallInfo.STATE_DISCONNECTED)
            return
        }
        val number = primaryCall.number
        val name = ui.getContext()?.let { ContactInfoCache.getInstance(it).getEntry(primaryCall.contactKey)?.name }
        ui.showCaller(name, number)
        ui.showCallState(primaryCall.state)
    }
}
