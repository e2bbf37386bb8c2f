// Stand-in for ExoPlayer's RTSP client (com.google.android.exoplayer:exoplayer-rtsp, not served on the registry here): no connection is made; messages handed to its listener are only kept.
package com.google.android.exoplayer2.source.rtsp

class RtspClient {
    /** The RTSP messages received so far, each as its lines. */
    val receivedMessages = ArrayList<List<*>>()

    /** Takes the RTSP messages that arrive on the client's channel. */
    inner class MessageListener {
        fun handleRtspMessage(message: List<*>) {
            synchronized(receivedMessages) { receivedMessages.add(ArrayList(message)) }
        }
    }
}
