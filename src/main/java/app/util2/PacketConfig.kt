package app.util2

/**
 * Settings shared by the packet helpers of [ByteUtils], held in [ByteUtils.instance] (none is set
 * until a caller provides one; no setting is read yet).
 */
class PacketConfig
