// Stand-in for com.google.firebase.inject.Provider (com.google.firebase:firebase-components).
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}
