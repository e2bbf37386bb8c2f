/*
 * Kind 0 collects one instant-messaging row from the contacts provider into a SparseArray of lists
 * keyed by raw contact id. Every other kind posts a PaddingRunnable, carrying a nullable Int, to a
 * fragment's content view.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import app.callbacks2.PaddingRunnable
import app.ui.callbacks2.BindableFragment
import models.InstantMessage
import utils.CollectionsUtil

class IMCollector(val value: Any?, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind){
            0->{
                val imList = value as SparseArray<ArrayList<InstantMessage>>
                val cursor = p1 as Cursor

                val rawId = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID)
                val service = CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Im.DATA1)
                val protocol = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Im.PROTOCOL)
                val customProtocol = CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL)

                // A list is created the first time a raw contact id appears, so a contact with
                // several IM rows gets one InstantMessage per row. For example, two rows for id 3
                // give a two-element list.
                if (imList.get(rawId) == null) {
                    imList.put(rawId, arrayListOf())
                }
                imList.get(rawId)!!.add(InstantMessage(service, protocol, customProtocol))
            }
            else->{
                val this_ = value as BindableFragment
                val it = p1 as Int?

                val viewBinding = this_.binding
                // View.post queues the runnable on the view's message queue instead of running it
                // inline.
                viewBinding.contentView.post(PaddingRunnable(1, this_, it))
            }
        }
    }
}
