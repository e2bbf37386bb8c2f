package eventbridge

import eventbus.BundleHandler

/** Holds the handler that event bundles are passed on to. */
class HandlerHolder(var handler: BundleHandler)
