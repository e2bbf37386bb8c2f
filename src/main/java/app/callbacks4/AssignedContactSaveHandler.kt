/*
 * Acts as one callback switched by kind. Kind 0 inserts the captured AssignedContacts through the
 * DAO's insert adapter, using the connection passed in. Any other kind treats its input as the
 * tapped AppFont. It stores that font's id in the shared userSelectedFont reference and marks it
 * selected in the FontAdapter held by the second reference.
 */
package app.callbacks4

import adapters.FontAdapter
import androidx.sqlite.SQLiteConnection
import com.zenvovo.phoneapp.data.model.AppFont
import com.zenvovo.phoneapp.data.model.AssignedContacts
import kotlin.jvm.internal.Ref

class AssignedContactSaveHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val assignedContactsDao_Impl = first as AssignedContactsDao_Impl
                val assignedContacts = second as AssignedContacts
                val connection = it as SQLiteConnection
                assignedContactsDao_Impl.__insertAdapterOfAssignedContacts.insert(connection, assignedContacts)
                return Unit
            }
            else -> {
                val userSelectedFont = first as Ref.ObjectRef<Any?>
                // The reference is read at call time, so its element must already hold a
                // FontAdapter or the cast fails.
                val fontAdapter = second as Ref.ObjectRef<Any?>
                val font = it as AppFont
                userSelectedFont.element = font.id
                (fontAdapter.element as FontAdapter).setSelectedFont(font.id)
                return Unit
            }
        }
    }
}
