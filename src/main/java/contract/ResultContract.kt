package contract

import androidx.activity.result.contract.ActivityResultContracts

/** Starts the given intent's screen; the answer is its result (code and data), as app.callbacks.CallbackAdapter reads it. */
typealias ResultContract = ActivityResultContracts.StartActivityForResult
