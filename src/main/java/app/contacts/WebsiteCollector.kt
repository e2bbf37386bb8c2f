/*
 * Kind 0 appends the URL from one website row to a per-raw-contact list in a SparseArray. Every
 * other kind forwards a Boolean to the callback stored in value.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import utils.CollectionsUtil

class WebsiteCollector(val value: Any?, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind){
            0->{
                val paths = value as SparseArray<ArrayList<String>>
                val cursor = p1 as Cursor

                val id = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID)
                val path = CollectionsUtil.getStringValue(cursor, ContactsContract.CommonDataKinds.Website.URL)

                // The list is created the first time an id appears, so every URL row for a contact
                // is kept, duplicates included.
                if (paths.get(id) == null) {
                    paths.put(id, arrayListOf())
                }
                paths.get(id)!!.add(path)
            }
            else->{
                val block = value as (Boolean) -> Unit
                val it = p1 as Boolean

                block(it)
            }
        }
    }
}
