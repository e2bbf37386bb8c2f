/*
 * Immutable named boolean flag with value-based equality from the data class.
 */
package gatekeeper

data class GateKeeper(val name:String, val value: Boolean)
