/*
 * Reads phone rows from the contacts provider, groups them by contact id and writes one vCard per
 * contact to a file. export runs the query and the writing, toVCard formats one entry and escape
 * handles the text inside it.
 */
package app.media

import android.content.Context
import android.provider.ContactsContract
import java.io.File

/** Writes the phone's contacts as vCard 3.0 entries, one per contact, for a backup. */
class VcfExporter {

    /** Writes every contact with a phone number to [file] and returns how many were written. */
    fun export(context: Context, file: File): Int {
        // A LinkedHashMap keeps contacts in the order of the name-sorted query, so the file lists
        // them alphabetically.
        val contacts = LinkedHashMap<Long, Pair<String, MutableList<String>>>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            ),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC",
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val name = cursor.getString(1) ?: ""
                // Rows without a number are skipped, so a contact with no numbers gets no entry
                // and is not counted.
                val number = cursor.getString(2) ?: continue
                // Each phone row adds its number to its contact, and the name from that contact's
                // first row is kept.
                contacts.getOrPut(id) { name to mutableListOf() }.second.add(number)
            }
        }
        // Creates any missing parent folders before the file is opened for writing.
        file.parentFile?.mkdirs()
        file.bufferedWriter().use { out ->
            contacts.values.forEach { (name, numbers) -> out.write(toVCard(name, numbers)) }
        }
        return contacts.size
    }

    fun toVCard(name: String, numbers: List<String>): String = buildString {
        append("BEGIN:VCARD\r\n")
        append("VERSION:3.0\r\n")
        append("FN:").append(escape(name)).append("\r\n")
        append("N:").append(escape(name)).append(";;;;\r\n")
        // Repeated numbers are dropped, so two rows of "555" give one TEL line.
        numbers.distinct().forEach { append("TEL;TYPE=CELL:").append(escape(it)).append("\r\n") }
        append("END:VCARD\r\n")
    }

    /**
     * The backslash is replaced first so that the backslashes added for commas, semicolons and
     * newlines are not doubled.
     */
    private fun escape(value: String): String =
        value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n")
}
