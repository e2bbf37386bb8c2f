package com.zenvovo.phoneapp.modules.dialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks4.DialogActionFunction
import app.callbacks4.NotesAndCategoryFunction
import app.data.NotesViewModel
import app.handlers.CallbackDispatcher
import app.ui.binding.NotesFragmentBinding
import app.ui.callbacks2.ActionClickListener
import app.ui.callbacks2.SwitchFunction
import app.ui.callbacks2.ViewCallbacks
import base.BaseFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.adapters.NotesAdapter

/**
 * The list of call notes, newest first under date headers. A long press starts selection mode,
 * whose toolbar deletes the picked notes; the add button opens a new note.
 */
class NotesFragment : BaseFragment() {

    val viewModel: NotesViewModel by activityViewModels()

    val notesViewModel: NotesViewModel get() = viewModel

    lateinit var binding: NotesFragmentBinding

    @JvmField
    val notesAdapter: NotesAdapter = NotesAdapter(
        onNoteClick = { note -> DialogActionFunction(this, 2).invoke(note) },
        onSelectionModeChange = { selecting -> viewModel.selectionMode.value = selecting },
    )

    fun getNotesAdapter(): NotesAdapter = notesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.notesList.layoutManager = LinearLayoutManager(requireContext())
        binding.notesList.adapter = notesAdapter

        binding.toolbarLayout.toolbar.apply {
            title = getString(R.string.call_notes)
            inflateMenu(R.menu.notes_list_menu)
            setOnMenuItemClickListener(ViewCallbacks(this@NotesFragment))
        }
        binding.addNewNote.setOnClickListener(ActionClickListener(this, 0))

        val listFunction = NotesAndCategoryFunction(this, 1)
        viewModel.notes.observe(viewLifecycleOwner) { notes ->
            listFunction.invoke(notes.sortedByDescending { it.createdOn })
        }
        val selection = SwitchFunction(this, 0)
        viewModel.selectionMode.observe(viewLifecycleOwner) { selecting ->
            selection.invoke(selecting)
            // The delete takes the picked notes, so it is offered in selection mode only.
            binding.toolbarLayout.toolbar.menu.findItem(R.id.delete)?.isVisible = selecting
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            // A finished delete ends selection mode.
            if (loading == false && notesAdapter.isSelectionMode) viewModel.selectionMode.value = false
        }
    }

    /** Takes the row at [index] off the list, as after its note was deleted. */
    fun removeRow(index: Int) = CallbackDispatcher(this, 1).invoke(index)
}
