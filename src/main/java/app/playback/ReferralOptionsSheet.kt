/*
 * Bottom sheet where the user picks whether a referral applies to all contacts or to one contact,
 * or just closes it. onCreateView checks four views in a fixed order and throws, naming the first
 * absent one. onViewCreated then wires the rows through the lateinit binding, so a failed
 * onCreateView leaves it unusable. Each choice goes to listener as a ReferralChoice singleton and
 * the sheet closes; a screen-view event is logged on every view creation.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.ReferralBinding
import views.ViewFinder
import com.zenvovo.phoneapp.R

class ReferralOptionsSheet  : BaseBottomSheetDialogFragment() {
        private lateinit var binding: ReferralBinding

        /**
         * Optional callback. When it is null, the choice rows still dismiss the sheet but report
         * nothing.
         */
        var listener: ReferralResultListener? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setupSheet()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val vB = layoutInflater.inflate(R.layout.sheets_choose_referral_option, null)
            // Bind the views; a missing one fails with its resource name.
            var missingId = R.id.close_option
            // Lookup order decides the error: with close_option and for_contact_option both
            // missing, only close_option is named.
            val swipeLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
            if (swipeLayout != null) {
                missingId = R.id.for_all_option
                val forAllLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                if (forAllLayout != null) {
                    missingId = R.id.for_contact_option
                    // videoLayout holds the for_contact_option row; a tap on it yields
                    // ForContactChoice.
                    val videoLayout = ViewFinder.findChild(vB, missingId) as LinearLayout?
                    if (videoLayout != null) {
                        missingId = R.id.sheet_title
                        // The title is only required to exist and is not stored in the binding.
                        if (ViewFinder.findChild(vB, missingId) as TextView? != null) {
                            binding = ReferralBinding(vB as LinearLayout, swipeLayout, forAllLayout, videoLayout)
                            return vB
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + vB.resources.getResourceName(missingId))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The for_all_option row reports ForAllChoice before closing.
            binding.forAllLayout.setOnClickListener {
                listener?.onSelect(ReferralChoice.ForAllChoice)
                dismiss()
            }
            // The close_option row, held as swipeLayout, only closes the sheet.
            binding.swipeLayout.setOnClickListener {
                dismiss()
            }
            binding.videoLayout.setOnClickListener {
                listener?.onSelect(ReferralChoice.ForContactChoice)
                dismiss()
            }
            val screenName = AppUtils.getScreenName(this)
            val screenClass = AppUtils.getScreenName(this)
            AppUtils.logEvent(ScreenViewEvent(screenName, screenClass))
        }
        /**
         * Both choices are singletons whose equals matches any instance of the same type, so
         * callers can compare with == or branch in a when.
         */
        sealed class ReferralChoice {
            object ForAllChoice : ReferralChoice() {
                override fun equals(other: Any?): Boolean {
                    return this === other || other is ForAllChoice
                }

                override fun hashCode(): Int {
                    // A fixed hash per object stays consistent with equals, because only instances
                    // of the same object type compare equal.
                    return 286743707
                }

                override fun toString(): String {
                    return "ForAll"
                }
            }
            object ForContactChoice : ReferralChoice() {
                override fun equals(other: Any?): Boolean {
                    return this === other || other is ForContactChoice
                }

                override fun hashCode(): Int {
                    return 902756890
                }

                /**
                 * toString returns the short names ForAll and ForContact.
                 */
                override fun toString(): String {
                    return "ForContact"
                }
            }
        }

        interface ReferralResultListener {
            fun onSelect(choice: ReferralChoice)
        }

        companion object {
            const val DEFAULT_INDEX = 0
        }
}
