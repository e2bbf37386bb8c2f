package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.hbb20.CountryPickerView
import com.mukeshsolanki.OtpView

/**
 * Binding of layout activity_phone_verification (SmsVerificationFirebase): country and number
 * entry, OTP entry with its resend row, and the loading panel.
 */
class ActivityPhoneVerificationBinding(
    private val rootView: LinearLayout,
    @JvmField val countryPicker: CountryPickerView,
    @JvmField val loadingLayout: LinearLayout,
    @JvmField val message: TextView,
    @JvmField val otpLayout: LinearLayout,
    @JvmField val otpView: OtpView,
    @JvmField val phoneLayout: LinearLayout,
    @JvmField val phoneNumber: TextInputEditText,
    @JvmField val resendCode: MaterialButton,
    @JvmField val resendLayout: LinearLayout,
    @JvmField val resendText: TextView,
    @JvmField val title: TextView,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val topMessage: TextView,
    @JvmField val getOtpButton: MaterialButton,
    @JvmField val verifyBtn: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /** The code entry field (the same view as [otpView]). */
    val otpInput: OtpView get() = otpView
}
