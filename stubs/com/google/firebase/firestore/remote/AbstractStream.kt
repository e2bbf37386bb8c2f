// Stand-in for Firebase Firestore's stream base class (com.google.firebase.firestore.remote.AbstractStream); Firebase is not served here: no connection is made, only the state moves.
package com.google.firebase.firestore.remote

abstract class AbstractStream<ReqT, RespT, CallbackT> : Stream<CallbackT> {

    /** The stream's state; a backed-off stream is put back to Initial before it is restarted. */
    var state: Stream.State = Stream.State.Initial

    override fun isStarted(): Boolean =
        state == Stream.State.Starting || state == Stream.State.Backoff || isOpen()

    override fun isOpen(): Boolean = state == Stream.State.Open || state == Stream.State.Healthy

    override fun start() {
        state = if (state == Stream.State.Error) Stream.State.Backoff else Stream.State.Open
    }

    override fun stop() {
        state = Stream.State.Initial
    }
}
