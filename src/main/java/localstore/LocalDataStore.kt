package localstore

import com.google.protobuf.ByteString

/** The local store's queue of mutation batches not yet acknowledged by the backend. */
class MutationQueue {
    /** The write stream's resume token, kept so a new stream continues where the last one stopped. */
    @Volatile
    var lastStreamToken: ByteString = ByteString.EMPTY
        private set

    fun setLastStreamToken(streamToken: ByteString) {
        lastStreamToken = streamToken
    }
}

/** The document store on this device: its mutation queue (the write stream keeps its token there). */
class LocalDataStore(val mutationQueue: MutationQueue = MutationQueue())
