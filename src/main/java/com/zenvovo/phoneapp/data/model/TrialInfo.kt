/*
 * Holds a trial period's bounds: startedOn defaults to the construction time in milliseconds,
 * endsOn to zero.
 */
package com.zenvovo.phoneapp.data.model

data class TrialInfo(
    var startedOn: Long = System.currentTimeMillis(),
    var endsOn: Long = 0L,
    var type: String = "TYPE_TRIAL"
)
