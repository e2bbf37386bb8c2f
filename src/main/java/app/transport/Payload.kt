package app.transport

/** An encoded event with its [priority]; [productId] tags events of one product (null: none). */
class Payload(val bytes: ByteArray, val priority: EventPriority, val productId: Int?)
