package com.zenvovo.phoneapp.data.model

/**
 * One speed-dial key: [series] is the dialpad digit (2 to 9) whose long press calls [number];
 * [name] is the contact's name shown for it. A key with no number is empty. The keys are kept as
 * JSON in the "speed_dial" preference.
 */
data class SpeedDial(
    var series: Int = 0,
    var number: String = "",
    var name: String = "",
) {
    fun hasANumber(): Boolean = number.isNotEmpty()
}
