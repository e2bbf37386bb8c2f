// Stand-in for AbtException (com.google.firebase:firebase-abt): an A/B testing update failed.
package com.google.firebase.abt

class AbtException @JvmOverloads constructor(message: String, cause: Throwable? = null) : Exception(message, cause)
