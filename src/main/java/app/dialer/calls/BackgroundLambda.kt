/*
 * Kind 0 runs when a dialog is confirmed: it clears every call through the recent tab's view model
 * on the IO dispatcher and then leaves selection mode. Any other kind receives a CallScreenConfig,
 * parks it on the Backgrounds activity, and opens a bottom sheet whose result listener is that
 * same activity.
 */
package app.dialer.calls

import android.content.DialogInterface
import app.playback.ActionBottomSheet as CallBottomSheet
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackgroundLambda(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { val fragment = target as RecentTabFragment; arg as DialogInterface
    val viewModel = fragment.getViewModel()
    viewModel.viewModelScope
        .launch(Dispatchers.IO) { viewModel.deleteAllCalls() }
    // Selection mode is reset right after launch, not after the deletion completes.
    fragment.getViewModel().selectionMode.value = false
            }
            else -> { val backgrounds = target as Backgrounds; val config = arg as CallScreenConfig
                // The config is stored before the sheet is shown, so it is already on backgrounds
                // when the sheet reports back to it.
                backgrounds.pendingCallConfig = config

                // open the “recent_option” bottom sheet
                CallBottomSheet().apply { resultListener = backgrounds }
                    .show(backgrounds.supportFragmentManager, "recent_option")
            }
        }
    }

}
