package app.receivers

import android.content.Intent

/** Handles an intent delivered to the app (a broadcast or a new intent of a screen). */
fun interface IntentHandler {
    fun handle(intent: Intent)
}
