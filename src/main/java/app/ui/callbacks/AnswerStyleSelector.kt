/*
 * Handles a pick from the answer-style list, given the tapped item and its index. When a feature
 * flag is on, it first syncs purchases and asks DeviceCheck whether the feature is locked. A
 * locked feature only shows a purchase prompt. Otherwise the index is mapped to a style key, which
 * is saved under "ans_style" in the default preferences and logged as two analytics events. The
 * preview image and the list rows are then refreshed, and any exception along that path shows a
 * generic error.
 */
package app.ui.callbacks

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import app.analytics.AppUtils
import appinit.AppInitListeners
import analytics.AnalyticsEvent
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import styles.AnswerStylePreview

class AnswerStyleSelector(

    private val activity: AnsweringStyle,

    private val answerStyles: ArrayList<AnsweringStyle.AnswerStyleData>

) : (Any, Any) -> Any {



    /**
     * Both arguments arrive as Any and are cast, so the item must be an AnswerStyleData and the
     * position must be an Int.
     */
    override fun invoke(item: Any, position: Any): Any {

        val answerStyleData = item as AnsweringStyle.AnswerStyleData

        val indexSelected = position as Int

        var isLocked = false

        // With the flag off, isLocked stays false and the style is applied without a purchase
        // check.
        if (FeatureFlags.isEnabled()) {

            activity.syncPurchases()

            isLocked = DeviceCheck.isFeatureLocked()

        }

        if (isLocked) {

            activity.showPurchasePrompt(R.string.err_purchase, null)

        } else {

            try {

                // Indexes 1 to 5 pick a named style, and every other index falls to AS_DEFAULT.
                // For example, index 4 saves AS_SAMSUNG and index 0 saves AS_DEFAULT.
                val ans_style = when (indexSelected) {

                    1 -> {

                        "AS_IPHONE"

                    }

                    2 -> {

                        "AS_GOOGLE_L"

                    }

                    3 -> {

                        "AS_ASUS"

                    }

                    4 -> {

                        "AS_SAMSUNG"

                    }

                    5 -> {

                        "AS_SWIPE"

                    }

                    else -> {

                        "AS_DEFAULT"

                    }

                }

                val application = AppInitListeners.application

                // With no application instance the style is not saved, but the events are still
                // logged and the views still refresh.
                if (application != null) {

                    AppUtils.defaultPrefs(application).edit()?.putString("ans_style", ans_style)?.apply()

                }



                AppUtils.logEvent(AnalyticsEvent("ANS_STYLE_UPDATED", 1))

                // The second event is named by the style key itself, so each style gets its own
                // counter.
                AppUtils.logEvent(AnalyticsEvent(ans_style, 1))



                activity.glide().load(AnswerStylePreview.Companion.selectedPreview()).into(activity.binding.preview)

                // Every row from 0 to the list size is marked changed, so each row redraws against
                // the new choice.
                activity.adapter?.notifyItemRangeChanged(0, answerStyles.size)

            } catch (e: Exception) {

                AppUtils.showGenericError(activity)

            }

        }

        // Unit is returned because the function type requires an Any result.
        return Unit

    }



}
