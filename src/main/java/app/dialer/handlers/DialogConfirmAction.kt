/*
 * Runs the confirmed step of a dialog, with kind choosing between unblocking a number, applying a
 * chosen font and reacting to a share export result. Kind 0 unblocks the number and then launches
 * NotesTask on the IO dispatcher in the view model's scope. Kind 1 applies a font, allowing pro
 * fonts only when a purchase value is stored. Any other kind expects p to be a
 * ShareExporter.Result and extra the exported File. Every branch returns Unit.
 */
package app.dialer.handlers

import adapters.BlockedContactsAdapter
import android.app.Activity
import androidx.lifecycle.viewModelScope
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import calls.CallLogUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.getAppFonts
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import core.AppContextHolder
import data.NotesTask
import export.ShareExporter
import app.ui.callbacks2.ContactShareOrChoose
import app.playback.InfoSheet
import app.analytics.Analytics
import app.analytics.AppUtils
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogConfirmAction(
    val kind: Int,
    val context: Activity,
    val extra: Any
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                val act = context as BlockedActivity
                val clicked = extra as BlockedContactsAdapter.Clicked

                // CallLogUtils.unblock is called before the coroutine is launched.
                CallLogUtils.unblock(act, (clicked as BlockedContactsAdapter.Clicked.Unblock).contact.number)

                val vm = act.viewModel
                // The job runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                vm.viewModelScope.launch(
                    Dispatchers.IO,
                    CoroutineStart.DEFAULT,
                    block =
                    NotesTask(vm, null),
                    // launch$default: start left at its default
                )
                return Unit
            }

            1 -> {
                val act = context as PersonalizeJoltActivity
                val selectedFont = extra as Ref.ObjectRef<*>

                // selectedFont.element holds the chosen id; when no font from getAppFonts matches
                // it, nothing happens.
                val font = getAppFonts().firstOrNull { it.id == selectedFont.element }
                font?.let {
                    if (it.isPro) {
                        val ctx = AppContextHolder.application
                        val prefs = if (ctx == null) "" else AppUtils.getPrefs(ctx).getString("is_user_purchased", "")
                        // A pro font is applied only when the stored is_user_purchased value has
                        // at least one character; a null value, or no application context, counts
                        // as length 0.
                        if (prefs?.let { p -> p.length } ?: 0 > 0) {
                            // Pro and free fonts both run saveFont, then showAd, then recreate,
                            // with recreate last.
                            act.saveFont(it.id, true)
                            act.showAd("FS_AD_PERSONALIZE_SCREEN")
                            act.recreate()
                        } else {
                            // When the font is refused, it is not saved; the event font_pro_needed
                            // is logged and an info sheet tagged getPro is shown.
                            Analytics.logEvent("font_pro_needed", 1)
                            InfoSheet.InfoSheetFactory.newInstance(
                                act.getString(R.string.font_pro_needed),
                                ""
                            ).show(act.supportFragmentManager, "getPro")
                        }
                    } else {
                        act.saveFont(it.id, true)
                        act.showAd("FS_AD_PERSONALIZE_SCREEN")
                        act.recreate()
                    }
                }
                return Unit
            }

            else -> {
                val file = extra as File
                val result = p as ShareExporter.Result
                val act = context

                // Only EXPORT_OK passes the path on; every other result shows the failure toast.
                if (result == ShareExporter.Result.EXPORT_OK) {
                    val path = file.absolutePath
                    // The exported file's absolute path and the activity are handed to
                    // ContactShareOrChoose, which AppUtils.runAsync runs.
                    AppUtils.runAsync(ContactShareOrChoose(path, act, 1))
                } else {
                    AppUtils.toast(act, act.getString(R.string.send_saved_location_contact_failure))
                }
                return Unit
            }
        }
    }
}
