package com.zenvovo.phoneapp.ui.activities.pickers

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.di.AppComponent
import app.di.ComponentBase
import app.inject.BaseActivity
import app.ui.listeners.DispatchingClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import widgets.WidgetUpdater

/**
 * Picks contacts. With the extra "MULTI_SELECT" the contacts are ticked (those whose ids are in
 * "CONTACT_IDS", an ArrayList of Int, start ticked) and the done button returns the ticked ones as
 * "SELECTED_CONTACT" and the unticked ones as "DE_SELECTED_CONTACT" (DispatchingClickListener 5).
 * Without it, a tap returns that one contact as "SELECTED_CONTACT"; as a placed contact widget's
 * configure screen (the launcher's EXTRA_APPWIDGET_ID), the tapped contact becomes the widget's.
 */
class ContactPickerActivity : BaseActivity() {

    val contactsHelper: ContactsHelper by lazy { ContactsHelper(this, Gson(), preferences()) }

    /** Every contact, as loaded. */
    var contacts: List<ContactInfo> = emptyList()

    private var multiSelect = true
    private val adapter = ContactAdapter()
    private var query = ""

    fun getContactAdapter(): ContactAdapter = adapter

    /** The placed contact widget this screen configures (the launcher's extra), if any. */
    private val widgetId by lazy { intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) }

    /** The picked contact becomes the widget's, which then shows it; the launcher keeps the widget. */
    private fun pickForWidget(contact: ContactInfo) = lifecycleScope.launch {
        val component = ComponentBase.from(this@ContactPickerActivity) as AppComponent
        withContext(Dispatchers.IO) {
            WidgetUpdater.assignContact(this@ContactPickerActivity, AppWidgetManager.getInstance(this@ContactPickerActivity), widgetId,
                contact.primaryNumber().orEmpty(), component.contactsHelper.get(), component.appWidgetRepository.get())
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_picker)
        setupToolbar(findViewById<Toolbar>(R.id.contact_picker_toolbar), getString(R.string.choose_contacts))
        multiSelect = intent.getBooleanExtra("MULTI_SELECT", false)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("CONTACT_IDS") as? ArrayList<Int>)?.let { adapter.initiallySelected.addAll(it) }

        findViewById<RecyclerView>(R.id.contact_picker_list).apply {
            layoutManager = LinearLayoutManager(this@ContactPickerActivity)
            adapter = this@ContactPickerActivity.adapter
        }
        val done = findViewById<FloatingActionButton>(R.id.contact_picker_done)
        done.visibility = if (multiSelect) View.VISIBLE else View.GONE
        done.setOnClickListener(DispatchingClickListener(this, 5))
        findViewById<EditText>(R.id.contact_picker_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString().orEmpty().trim()
                showContacts()
            }
        })
        loadContacts()
    }

    private fun loadContacts() {
        AppUtils.execute {
            val loaded = contactsHelper.getContacts()
            runOnUiThread {
                contacts = loaded
                showContacts()
            }
        }
    }

    private fun showContacts() {
        val shown = if (query.isEmpty()) contacts else contacts.filter {
            it.getNameToDisplay().contains(query, ignoreCase = true) ||
                it.phoneNumbers.any { number -> number.value.contains(query) }
        }
        adapter.items = shown
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.contact_picker_empty).visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Ticks every contact of a group (the group list's selection). */
    class SelectionCallback(private val activity: ContactPickerActivity) : (ContactGroup) -> Unit {
        override fun invoke(group: ContactGroup) {
            activity.contacts.filter { contact -> contact.groups.any { it.id == group.id } }
                .forEach { activity.adapter.setSelected(it, true) }
            activity.adapter.notifyDataSetChanged()
        }
    }

    /**
     * The contact rows. [selections] holds, by contact id, the ticks the user changed: true ticked,
     * false unticked.
     */
    inner class ContactAdapter : RecyclerView.Adapter<ContactAdapter.Holder>() {
        var items: List<ContactInfo> = emptyList()
        val selections = SparseBooleanArray()
        val initiallySelected = HashSet<Int>()

        fun isSelected(contact: ContactInfo): Boolean {
            val index = selections.indexOfKey(contact.id)
            return if (index >= 0) selections.valueAt(index) else contact.id in initiallySelected
        }

        fun setSelected(contact: ContactInfo, selected: Boolean) {
            selections.put(contact.id, selected)
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val check: CheckBox = view.findViewById(R.id.contact_pick_check)
            val name: TextView = view.findViewById(R.id.contact_pick_name)
            val number: TextView = view.findViewById(R.id.contact_pick_number)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_pick, parent, false))
            holder.itemView.setOnClickListener {
                val contact = items.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
                if (multiSelect) {
                    setSelected(contact, !isSelected(contact))
                    notifyItemChanged(holder.bindingAdapterPosition)
                } else if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    pickForWidget(contact)
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra("SELECTED_CONTACT", arrayListOf(contact)))
                    finish()
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val contact = items[position]
            holder.name.text = contact.getNameToDisplay()
            holder.number.text = contact.primaryNumber().orEmpty()
            holder.check.visibility = if (multiSelect) View.VISIBLE else View.GONE
            holder.check.isChecked = isSelected(contact)
        }
    }
}
