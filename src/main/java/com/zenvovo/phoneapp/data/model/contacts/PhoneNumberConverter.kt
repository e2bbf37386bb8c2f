/*
 * Mutable data holder with three strings, an integer and a flag that defaults to false.
 */
package com.zenvovo.phoneapp.data.model.contacts

data class PhoneNumberConverter(
    var a: String,
    var b: Int,
    var c: String,
    var d: String,
    var e: Boolean = false
)
