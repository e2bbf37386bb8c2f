package app.tasks

import app.remoteconfig.RemoteConfigClient

/** A queued step by [kind]: kind 2 (the only one) hands a rollouts state to one subscriber. */
class IndexedRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as RemoteConfigClient.RolloutsSubscriber)
                .onRolloutsStateChanged(argument as RemoteConfigClient.RolloutsState)
        }
    }
}
