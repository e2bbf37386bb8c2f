// Stand-in for a flag accessor of Google Analytics for Firebase's measurement library (play-services-measurement, not served on the registry here): each read answers the flag's default.
package com.google.android.gms.internal.measurement

object zzng {
    /** A numeric measurement flag; without the service it keeps its default, 0. */
    @JvmStatic
    fun zzq(): Long = 0L
}
