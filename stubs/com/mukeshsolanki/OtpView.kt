// Stand-in for mukeshsolanki's OtpView (android-otpview-pinview, JitPack only, not served by the registry here): a plain digit field; only the members the app calls.
package com.mukeshsolanki

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Called once as many digits as [OtpView.itemCount] are entered. */
fun interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String)
}

class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var completionListener: OnOtpCompletionListener? = null

    /** How many digits the code has; longer input is cut. */
    var itemCount: Int = 4
        @JvmName("itemCountValue") get
        @JvmName("itemCountValue") set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (text.length == itemCount) completionListener?.onOtpCompleted(text)
            }
        })
    }

    fun setItemCount(count: Int) {
        itemCount = count
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        completionListener = listener
    }
}
