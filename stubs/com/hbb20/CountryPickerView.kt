// Stand-in for hbb20's CountryPickerView (android-country-picker, JitPack only, not served by the registry here): shows the country of the device's region; only the members the app calls.
package com.hbb20

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.hbb20.countrypicker.models.CPCountry
import com.hbb20.countrypicker.view.CPViewHelper

class CountryPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    val cpViewHelper = CPViewHelper(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        cpViewHelper.selectedCountry.observeForever { show(it) }
        show(cpViewHelper.selectedCountry.value)
    }

    private fun show(country: CPCountry?) {
        text = country?.let { it.name + " (+" + it.phoneCode + ")" } ?: ""
    }
}
