// Stand-in for hbb20's CPCountry (android-country-picker, JitPack only, not served by the registry here): a country and its calling code.
package com.hbb20.countrypicker.models

data class CPCountry(
    val alpha2: String,
    val name: String,
    val phoneCode: Int,
)
