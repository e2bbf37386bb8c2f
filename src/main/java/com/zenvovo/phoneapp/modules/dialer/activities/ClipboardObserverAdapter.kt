package com.zenvovo.phoneapp.modules.dialer.activities

import androidx.lifecycle.Observer

/** Lets the contact detail screen observe LiveData with its (value) -> Unit callbacks. */
class ClipboardObserverAdapter<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
