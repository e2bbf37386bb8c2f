package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.mukeshsolanki.OtpView
import com.zenvovo.phoneapp.ui.customviews.PrefixEditText

/** Binding of layout sms_verification (SmsVerification): phone entry, OTP entry, loading and resend panels. */
class SmsVerificationBinding(
    private val rootView: LinearLayout,
    @JvmField val loadingLayout: LinearLayout,
    @JvmField val messageText: TextView,
    @JvmField val otpLayout: LinearLayout,
    @JvmField val otpView: OtpView,
    @JvmField val phoneLayout: LinearLayout,
    @JvmField val phoneNumber: PrefixEditText,
    @JvmField val resendButton: MaterialButton,
    @JvmField val resendLayout: LinearLayout,
    @JvmField val resendText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val topMessage: TextView,
    @JvmField val nextButton: MaterialButton,
    @JvmField val editNumberButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /** The OTP field under the short name the click dispatchers use. */
    val e: OtpView get() = otpView

    /** The resend panel under the short name the click dispatchers use. */
    val i: LinearLayout get() = resendLayout
}
