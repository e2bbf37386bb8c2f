/*
 * Keeps the dialpad's speed-dial keys as a JSON list of SpeedDial entries in a preference and
 * shows them through SpeedDialAdapter. loadSpeedDials rebuilds the full set of eight keys from
 * what is stored, and writes it back when the stored list differs. A tap records its key in
 * selectedSeries and then opens either the contact picker or a change/remove dialog. A picked
 * contact's numbers are read with two content queries and end in assignSpeedDial, either directly
 * or through a choice dialog. selectedSeries ties a tap to the later pick, so it is saved across
 * recreation.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SpeedDialAdapter
import app.handlers.MultiPurposeCallback
import app.handlers.RemoveSpeedDialListener
import app.handlers.SpeedDialAssignListener
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Speed dial: the keys 2 to 9 of the dialpad, each with the contact number its long press calls.
 * Tapping an empty key picks a contact (and one of its numbers) for it; tapping a set key offers to
 * change or to remove it. The keys are kept in the "speed_dial" preference as JSON.
 */
class ManageSpeedDialActivity : AppCompatActivity() {

    /**
     * Made on first use by getPreference and reused after that; read it through that method.
     */
    private var preference: JoltPreference? = null

    /** The key being assigned or changed. */
    var selectedSeries: Int = 0

    /**
     * Set in onCreate; loadSpeedDials and assignSpeedDial use it, so neither may run before
     * onCreate.
     */
    lateinit var adapter: SpeedDialAdapter

    /** Picks a contact for [selectedSeries]. */
    val pickContactLauncher: ActivityResultLauncher<Void?> =
        registerForActivityResult(ActivityResultContracts.PickContact()) { uri -> if (uri != null) onContactPicked(uri) }

    fun getPreference(): JoltPreference =
        preference ?: JoltPreference(this, Gson(), 2).also { preference = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker can return after the activity was recreated; restoring the key here lets the
        // result land on the key that was tapped rather than on 0.
        savedInstanceState?.let { selectedSeries = it.getInt(STATE_SELECTED_SERIES, selectedSeries) }
        setContentView(R.layout.activity_manage_speed_dial)
        val toolbar = findViewById<Toolbar>(R.id.speed_dial_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.speed_dial_title)
        adapter = SpeedDialAdapter(this, MultiPurposeCallback(this))
        findViewById<RecyclerView>(R.id.speed_dial_list).apply {
            layoutManager = LinearLayoutManager(this@ManageSpeedDialActivity)
            adapter = this@ManageSpeedDialActivity.adapter
        }
        // Runs after the adapter is attached to the list, since it submits the rows to it.
        loadSpeedDials()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_SERIES, selectedSeries)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** Shows the keys 2 to 9, adding the empty ones that were never set. */
    fun loadSpeedDials() {
        val stored = getPreference().getSpeedDials()
        val keys = ArrayList<SpeedDial>()
        for (series in FIRST_KEY..LAST_KEY) {
            // The first stored entry for each key wins. Example: stored keys 3 and 5 give eight
            // rows, 2 to 9, with 3 and 5 taken from storage and the other six empty.
            keys.add(stored.firstOrNull { it.series == series } ?: SpeedDial(series = series))
        }
        // Writes back only when the stored list is not exactly keys 2 to 9 in order, so missing,
        // duplicate, out-of-range or shuffled entries all trigger a save. With only keys 3 and 5
        // stored, the sizes 2 and 8 differ and the full list is saved.
        if (stored.size != keys.size || stored.map { it.series } != keys.map { it.series }) save(keys)
        adapter.submitList(keys)
    }

    /** A tapped key: empty, a contact is picked for it; set, the user changes or removes it. */
    fun onSpeedDialClicked(speedDial: SpeedDial) {
        // Set before the picker opens, because onContactPicked reaches assignSpeedDial, which
        // writes to this key.
        selectedSeries = speedDial.series
        if (!speedDial.hasANumber()) {
            pickContactLauncher.launch(null)
            return
        }
        // The dialog's items are change at index 0 and remove at index 1, and
        // RemoveSpeedDialListener is told which index was tapped.
        AlertDialog.Builder(this)
            .setTitle("${speedDial.series}. ${speedDial.name}")
            .setItems(arrayOf(getString(R.string.change_contact), getString(R.string.remove)), RemoveSpeedDialListener(this))
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    /** Sets [selectedSeries] to call [number] under [name]. */
    fun assignSpeedDial(name: String?, number: String) {
        val keys = getPreference().getSpeedDials()
        // A null or empty name falls back to the number: name null and number 555 give an entry
        // named 555.
        val entry = SpeedDial(selectedSeries, number, name.orEmpty().ifEmpty { number })
        val index = keys.indexOfFirst { it.series == selectedSeries }
        // An existing entry for the key is replaced in place; otherwise the entry is appended, and
        // the following loadSpeedDials saves the list back in key order.
        if (index >= 0) keys[index] = entry else keys.add(entry)
        save(keys)
        loadSpeedDials()
    }

    private fun save(keys: List<SpeedDial>) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        getPreference().inner.edit().putString("speed_dial", Gson().toJson(keys)).apply()
    }

    /** The picked contact's name and numbers: one number is assigned, several are offered. */
    private fun onContactPicked(uri: Uri) {
        // Stays empty if the contact row can't be read. That skips the number lookup and ends in
        // the no-number toast.
        var contactId = ""
        var name = ""
        try {
            contentResolver.query(
                uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null
            )?.use {
                if (it.moveToFirst()) {
                    contactId = it.getString(0).orEmpty()
                    name = it.getString(1).orEmpty()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val numbers = ArrayList<String>()
        if (contactId.isNotEmpty()) {
            try {
                contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    arrayOf(contactId),
                    null,
                )?.use {
                    // Only exact repeats are dropped, so 555 1234 and 5551234 are kept as two
                    // choices.
                    while (it.moveToNext()) {
                        val number = it.getString(0).orEmpty()
                        if (number.isNotEmpty() && number !in numbers) numbers.add(number)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        when {
            numbers.isEmpty() -> Toast.makeText(this, R.string.contact_has_no_number, Toast.LENGTH_SHORT).show()
            numbers.size == 1 -> assignSpeedDial(name, numbers[0])
            else -> {
                val allNumbers = numbers.toTypedArray()
                // The choice dialog lists the numbers in query order; its listener gets the
                // contact with its numbers comma-joined, plus the same array.
                val assigned = AssignedContacts(name, numbers.joinToString(","), contactId)
                AlertDialog.Builder(this)
                    .setTitle(name)
                    .setItems(allNumbers, SpeedDialAssignListener(assigned, this, allNumbers))
                    .setNegativeButton(R.string.action_cancel, null)
                    .show()
            }
        }
    }

    companion object {
        const val FIRST_KEY = 2
        const val LAST_KEY = 9
        private const val STATE_SELECTED_SERIES = "selected_series"
    }
}
