package com.zenvovo.phoneapp.modules.dialer.activities

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.FileProvider
import app.analytics.AppUtils
import app.contacts.ContactInfo
import com.google.gson.GsonBuilder
import java.io.File

/** The contacts provider's address of [contact]: its lookup uri when it has a lookup key. */
fun AppUtils.getContactUri(context: Context, contact: ContactInfo): Uri {
    val id = (if (contact.contactId != 0) contact.contactId else contact.id).toLong()
    return if (contact.lookupKey.isNotEmpty()) {
        ContactsContract.Contacts.getLookupUri(id, contact.lookupKey)
    } else {
        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
    }
}

/**
 * The name the detail screen shows for a contact's [source] (the account holding it): the
 * account's name when it is one of the known [sources], "" for the phone's own contacts.
 */
fun AppUtils.getSourceName(context: Context, source: String?, sources: List<String>): String {
    if (source.isNullOrEmpty()) return ""
    return sources.firstOrNull { it.equals(source, ignoreCase = true) } ?: source
}

/**
 * Writes [contacts] as JSON to a file in the app's cache and offers it to other apps
 * (ACTION_SEND). The file is shared through the app's file provider when the manifest has one,
 * else as a file address.
 */
fun AppUtils.exportContacts(activity: Activity, contacts: List<ContactInfo>) {
    val dir = File(activity.cacheDir, "exports").apply { mkdirs() }
    val file = File(dir, "contacts.json")
    file.writeText(GsonBuilder().setPrettyPrinting().create().toJson(contacts))
    val uri = try {
        FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
    } catch (e: IllegalArgumentException) {
        Uri.fromFile(file)
    }
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "application/json"
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    launchIntent(activity, Intent.createChooser(send, null))
}

/**
 * An action row whose action gives back a value (the dialog providers): the value is dropped,
 * the row runs it as [ContactDetailActivity.addActionRow] does.
 */
fun ContactDetailActivity.addActionRow(text: String, icon: Int, action: () -> Any): android.widget.LinearLayout =
    addActionRow(text, icon) { action(); Unit }
