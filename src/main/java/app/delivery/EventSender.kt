package app.delivery

import app.hooks.SendCallback
import app.transport.EventSink
import app.transport.Payload

/** A sink that sends each payload and reports the outcome to its callback. */
interface EventSender : EventSink {
    fun send(payload: Payload, callback: SendCallback)
}
