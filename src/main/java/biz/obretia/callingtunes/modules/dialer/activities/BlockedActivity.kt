/*
 * Shows the system's blocked-number list and lets the user add numbers to it or remove them.
 * BlockedViewModel keeps the list in LiveData. reload launches NotesTask on the IO dispatcher in
 * the view model's scope. The two observers registered in onCreate react to each list that
 * arrives: one builds the adapter, the other toggles the empty view. Adding goes through
 * CallLogUtils.blockNumber and then reloads. Removing starts from a row's confirmation dialog.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.app.Application
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.BlockedContactsAdapter
import app.dialer.handlers.AlertDialogAction
import app.dialer.handlers.BlockedListObserver
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import data.NotesTask
import databinding.ActivityBlockedBinding
import dialer.DialerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The blocked numbers: the system's list (BlockedNumberContract, which only the default phone app
 * may read and change). A number can be added, and each one unblocked after a confirmation.
 */
class BlockedActivity : DialerActivity(), BlockedContactsAdapter.Listener {

    /**
     * Assigned first thing in onCreate, before any listener or observer that reads it is
     * registered.
     */
    lateinit var binding: ActivityBlockedBinding

    /** Made by [BlockedListObserver] with the first list. */
    var adapter: BlockedContactsAdapter? = null

    val viewModel: BlockedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.blocked_numbers)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.addBlocked.setOnClickListener { showAddDialog() }
        // Both observers are tied to this activity's lifecycle, so they stop on destroy and get
        // the latest list again when the screen restarts.
        viewModel.blockedNumbers.observe(this, BlockedListObserver(this))
        // An empty list shows the empty view; a list of any other size hides it.
        viewModel.blockedNumbers.observe(this) { binding.emptyView.visibility = if (it.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE }
        reload()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up list changes made while this screen was away;
        // together with onCreate's call, the first start reads the list twice.
        reload()
    }

    fun reload() {
        // The view model's scope survives rotation and is cancelled when the view model is
        // cleared; Dispatchers.IO keeps the provider read off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = NotesTask(viewModel, null))
    }

    /** A row's unblock button: asks first, then unblocks (AlertDialogAction / DialogConfirmAction). */
    override fun onBlockedClicked(clicked: BlockedContactsAdapter.Clicked) {
        val builder = MaterialAlertDialogBuilder(this)
        // AlertDialogAction fills the builder for the clicked row; the dialog is only created
        // after that, so its title and buttons are set before it shows.
        AlertDialogAction(0, this, clicked).invoke(builder)
        builder.create().show()
    }

    private fun showAddDialog() {
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_PHONE
            hint = getString(R.string.enter_number)
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.block_number)
            .setView(input)
            .setPositiveButton(R.string.block) { _, _ ->
                val number = input.text.toString().trim()
                // A blank entry does nothing but close the dialog: trim turns "   " into "", which
                // fails this check.
                if (number.isNotEmpty()) {
                    // blockNumber returns false when the insert yields no row or throws. The toast
                    // is the only sign of that, and reload still runs so the list shows what the
                    // provider really holds.
                    if (!CallLogUtils.blockNumber(this, number)) {
                        Toast.makeText(this, R.string.block_failed, Toast.LENGTH_SHORT).show()
                    }
                    reload()
                }
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    /** Holds the blocked numbers read from the provider. */
    class BlockedViewModel(application: Application) : AndroidViewModel(application) {

        val blockedNumbers = MutableLiveData<ArrayList<BlockedContactsAdapter.BlockedContact>>()

        /** The provider's blocked numbers; empty when this app may not read them. */
        fun readBlockedNumbers(): ArrayList<BlockedContactsAdapter.BlockedContact> {
            val list = ArrayList<BlockedContactsAdapter.BlockedContact>()
            val context = getApplication<Application>()
            try {
                // When the current user may not block numbers, the empty list returns without
                // querying.
                if (!BlockedNumberContract.canCurrentUserBlockNumbers(context)) return list
                // query can return null, in which case nothing is added; use closes the cursor
                // even if reading a row throws.
                context.contentResolver.query(
                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    arrayOf(
                        BlockedNumberContract.BlockedNumbers.COLUMN_ID,
                        BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                        BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER,
                    ),
                    null, null, null,
                )?.use {
                    while (it.moveToNext()) {
                        // Column indexes follow the projection above: 0 id, 1 original number, 2
                        // E164 form. A null number becomes "", so a row stored without an E164
                        // form carries an empty string there.
                        list.add(BlockedContactsAdapter.BlockedContact(it.getLong(0), it.getString(1).orEmpty(), it.getString(2).orEmpty()))
                    }
                }
            } catch (e: Exception) {
                // Any failure, SecurityException included, is only logged, and rows added before
                // it are kept, so the returned list can be partial.
                CallLogUtils.logError(context, e)
            }
            return list
        }
    }
}
