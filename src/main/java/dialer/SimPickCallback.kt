package dialer

import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import models.CallItem
import sim.ContactSimEntry

/**
 * The SIM picked in the SIM sheet for a call from the recents page ([kind] 0): the call's number
 * is dialled on that SIM.
 */
class SimPickCallback(
    private val kind: Int,
    private val fragment: RecentTabFragment,
    private val call: CallItem,
) : (ContactSimEntry) -> Unit {
    override fun invoke(sim: ContactSimEntry) {
        when (kind) {
            else -> fragment.dialNumber(call.number, sim.handle)
        }
    }
}
