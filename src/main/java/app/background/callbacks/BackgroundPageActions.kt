package app.background.callbacks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.cardview.widget.CardView
import app.ui.binding.BackgroundPageBinding
import app.ui.binding.ToolbarBinding
import views.ViewFinder
import com.google.android.exoplayer2.ui.PlayerView
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Shared supplier selected by [kind]: 0 inflates and binds the BackgroundPage layout, 1 launches the media
 * picker of TabsBackgroundActivity, any other value returns the "backup_pref" preferences of JoltPreference.
 */
class BackgroundPageActions(private val host: Any, private val kind: Int) : () -> Any {
    /**
     * Callers must cast the result: BackgroundPageBinding for kind 0, Unit for kind 1,
     * SharedPreferences otherwise. A host of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = host as BackgroundPage
                // Inflated with no parent and attachToRoot false, so the caller decides where the
                // view is attached.
                val view = activity.layoutInflater.inflate(2131623977, null, false)
                // The id looked up last names the missing view in the exception.
                var missingId = 2131427493
                val frameLayout = ViewFinder.find(view, 2131427493) as FrameLayout?
                if (frameLayout != null) {
                    missingId = 2131427558
                    // Checked for presence only; the found view is not kept in the binding.
                    if ((ViewFinder.find(view, 2131427558) as LinearLayout?) != null) {
                        missingId = 2131427638
                        val imageView = ViewFinder.find(view, 2131427638) as ImageView?
                        if (imageView != null) {
                            missingId = 2131427652
                            // Checked for presence only; the found view is not kept in the
                            // binding.
                            if ((ViewFinder.find(view, 2131427652) as CardView?) != null) {
                                missingId = 2131427659
                                val relativeLayout = ViewFinder.find(view, 2131427659) as RelativeLayout?
                                if (relativeLayout != null) {
                                    missingId = 2131427664
                                    val imageView2 = ViewFinder.find(view, 2131427664) as ImageView?
                                    if (imageView2 != null) {
                                        missingId = 2131427766
                                        val relativeLayout2 = ViewFinder.find(view, 2131427766) as RelativeLayout?
                                        if (relativeLayout2 != null) {
                                            missingId = 2131427774
                                            // Checked for presence only; the found view is not
                                            // kept in the binding.
                                            if ((ViewFinder.find(view, 2131427774) as LinearLayout?) != null) {
                                                missingId = 2131427790
                                                val imageView3 = ViewFinder.find(view, 2131427790) as ImageView?
                                                if (imageView3 != null) {
                                                    missingId = 2131428218
                                                    val relativeLayout3 =
                                                        ViewFinder.find(view, 2131428218) as RelativeLayout?
                                                    if (relativeLayout3 != null) {
                                                        missingId = 2131428219
                                                        val imageView4 =
                                                            ViewFinder.find(view, 2131428219) as ImageView?
                                                        if (imageView4 != null) {
                                                            missingId = 2131428330
                                                            val linearLayout =
                                                                ViewFinder.find(view, 2131428330) as LinearLayout?
                                                            if (linearLayout != null) {
                                                                missingId = 2131429030
                                                                val toolbarView = ViewFinder.find(view, 2131429030)
                                                                if (toolbarView != null) {
                                                                    // The toolbar's root is wrapped in its own binding
                                                                    // before the next lookup.
                                                                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                                                    missingId = 2131429132
                                                                    val relativeLayout4 =
                                                                        ViewFinder.find(view, 2131429132) as RelativeLayout?
                                                                    if (relativeLayout4 != null) {
                                                                        missingId = 2131429136
                                                                        val playerView =
                                                                            ViewFinder.find(view, 2131429136) as PlayerView?
                                                                        if (playerView != null) {
                                                                            // The root is cast to RelativeLayout; a root of any
                                                                            // other type throws ClassCastException here, not the
                                                                            // NullPointerException below.
                                                                            return BackgroundPageBinding(
                                                                                view as RelativeLayout, frameLayout,
                                                                                imageView, relativeLayout, imageView2,
                                                                                relativeLayout2, imageView3,
                                                                                relativeLayout3, imageView4,
                                                                                linearLayout, toolbarBinding,
                                                                                relativeLayout4, playerView
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null, and missingId names that view.
                // getResourceName throws Resources.NotFoundException for an unknown id.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val activity = host as TabsBackgroundActivity
                val mediaType = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
                // The picked media arrives through pickMedia's registered result callback, not
                // through this return value.
                activity.pickMedia.launch(PickVisualMediaRequest(mediaType))
                // Unit is returned so that every kind yields a value.
                return Unit
            }
            else -> {
                // backupPrefs
                val context = (host as JoltPreference).context
                // Mode 0 is Context.MODE_PRIVATE. Every call with the same name returns the same
                // preferences within the process.
                return context.getSharedPreferences("backup_pref", 0)
            }
        }
    }
}
