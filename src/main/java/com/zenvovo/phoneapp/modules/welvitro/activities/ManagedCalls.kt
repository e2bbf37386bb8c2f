/*
 * Lists the calls in the managed-calls log and lets the user delete some or all of them. The
 * repository's log LiveData fills the adapter and shows the empty text when the list is empty.
 * Adapter selection counts drive one contextual action mode, whose delete item hands the adapter
 * to BackupFrequencyCallback. The options menu clears the whole log through the view model, but
 * only after a confirmation dialog.
 */
package com.zenvovo.phoneapp.modules.welvitro.activities

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BackupFrequencyCallback
import app.inject.BaseActivity
import app.welvitro.adapters.CallsAdapter
import app.welvitro.viewmodel.ManageCallViewmodel
import app.welvitro.viewmodel.clearCalls
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

/**
 * The calls that sound profiles rejected or rang differently, newest first. A long press selects
 * calls for deletion; the menu clears the whole log.
 */
class ManagedCalls : BaseActivity() {

    val viewModel: ManageCallViewmodel by viewModels()
    /**
     * Set in onCreate before any selection can happen, so selectionCallback can use it.
     */
    lateinit var adapter: CallsAdapter
    /**
     * Non-null only while the selection mode is showing; onDestroyActionMode sets it back to null.
     */
    var actionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_managed_calls)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.managed_calls_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        val list = findViewById<RecyclerView>(R.id.managed_calls_list)
        val empty = findViewById<TextView>(R.id.managed_calls_empty)
        adapter = CallsAdapter(emptyList()) { count -> onSelectionChanged(count) }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The observer is bound to this activity's lifecycle. Each emission replaces the whole
        // list, so an emitted empty list shows the empty text and hides nothing else.
        viewModel.repository.logs.observe(this) { logs ->
            adapter.submit(logs)
            empty.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A count of 0 finishes any open mode, and onDestroyActionMode then resets the state; any
     * other count reuses or starts the mode.
     */
    private fun onSelectionChanged(count: Int) {
        if (count == 0) {
            actionMode?.finish()
            return
        }
        // Reusing the open mode keeps a single action bar, so selecting a third call only changes
        // its title to "3". startActionMode can return null, hence the safe call on the title.
        val mode = actionMode ?: startActionMode(selectionCallback).also { actionMode = it }
        mode?.title = count.toString()
    }

    private val selectionCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.msg_delete_button)
            return true
        }

        // The menu built in onCreateActionMode never changes, so there is nothing to update.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId != MENU_DELETE) return false
            // Deletes the selected calls and finishes the action mode.
            BackupFrequencyCallback(1, this@ManagedCalls, adapter).invoke(null)
            return true
        }

        // This runs however the mode ends (back, done or count 0), so the selection and the field
        // are always reset together.
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            adapter.clearSelection()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, R.string.clear_managed_calls)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The positive button alone clears the log; cancel just closes the dialog.
        if (item.itemId == MENU_CLEAR) {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.clear_managed_calls_msg)
                .setPositiveButton(R.string.msg_delete_button) { _, _ -> viewModel.clearCalls() }
                .setNegativeButton(R.string.cancel, null)
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val REQUEST_CODE = 0
        private const val MENU_DELETE = 1
        private const val MENU_CLEAR = 2
    }
}
