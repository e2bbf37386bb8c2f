/*
 * Parses a JSON string into a list of CallNoteItem with Gson, returning an empty list when parsing
 * throws.
 */
package com.zenvovo.phoneapp.data.room.typeconverter

import app.notes.CallNoteItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object CallerInfoConverter {
    // JSON to List<CallNoteItem>
    @JvmStatic
    fun parseCallerInfoList(value: String?): List<CallNoteItem> {
        return try {
            // The TypeToken subclass keeps the generic element type, which would otherwise be
            // erased at runtime.
            val listType = object : TypeToken<List<CallNoteItem>>() {}.type
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
