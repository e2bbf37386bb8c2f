package app.transport

/** Where encoded events go (a transport); see app.delivery.EventSender for one that sends them. */
interface EventSink
