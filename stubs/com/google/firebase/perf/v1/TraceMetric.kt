// Stand-in for Firebase Performance's trace message (com.google.firebase.perf.v1.TraceMetric); Firebase is not served here.
package com.google.firebase.perf.v1

class TraceMetric private constructor(val name: String, val clientStartTimeUs: Long, val durationUs: Long) {
    class Builder(var name: String = "") {
        var clientStartTimeUs: Long = 0
            private set
        var durationUs: Long = 0
            private set

        fun setClientStartTimeUs(value: Long): Builder = apply { clientStartTimeUs = value }

        fun setDurationUs(value: Long): Builder = apply { durationUs = value }

        fun build(): TraceMetric = TraceMetric(name, clientStartTimeUs, durationUs)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
