// Stand-in for Firebase Cloud Messaging's topic subscriber (com.google.firebase:firebase-messaging, not served here): operations are queued on this machine and a sync only marks them done; nothing is sent; only the members the app calls.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class TopicsSubscriber {

    private val pending = ArrayDeque<TopicOperation>()

    /** The topics subscribed to so far, for tests to read. */
    val topics = LinkedHashSet<String>()

    fun scheduleTopicOperation(operation: TopicOperation): Task<Void> {
        synchronized(pending) { pending.addLast(operation) }
        return Tasks.forResult(null)
    }

    fun startTopicsSyncIfNecessary() {
        synchronized(pending) {
            while (pending.isNotEmpty()) {
                val op = pending.removeFirst()
                if (op.operation == "S") topics.add(op.topic) else topics.remove(op.topic)
            }
        }
    }
}
