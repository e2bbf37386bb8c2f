// Stand-in for hbb20's CPViewHelper (android-country-picker, JitPack only, not served by the registry here): holds the selected country, first the device's region.
package com.hbb20.countrypicker.view

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hbb20.countrypicker.models.CPCountry
import java.util.Locale

class CPViewHelper(context: Context) {

    val selectedCountry: MutableLiveData<CPCountry?> = MutableLiveData(countryOf(deviceRegion(context)))

    fun setCountry(alpha2: String) {
        selectedCountry.value = countryOf(alpha2)
    }

    private fun deviceRegion(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val sim = telephony?.simCountryIso.orEmpty()
        return sim.ifEmpty { Locale.getDefault().country }.uppercase(Locale.ROOT)
    }

    private fun countryOf(alpha2: String): CPCountry? {
        val region = alpha2.uppercase(Locale.ROOT)
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)
        if (code == 0) return null
        return CPCountry(region, Locale("", region).getDisplayCountry(Locale.ENGLISH), code)
    }
}
