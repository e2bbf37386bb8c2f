/*
 * Edits one note, either a new one built from intent extras or an existing one passed in as a
 * parcel. onCreate reads NOTE_ACTION to choose between the two, fills the shared `note` field and
 * the views, then wires listeners that change `note` and redraw through updateCallerCard and
 * updateReminderView. Contacts chosen through resultLauncher are appended to note.callNumbers.
 * onPause copies the typed text into `note` and inserts or updates it according to noteAction, and
 * a banner ad is attached when FeatureFlags.isEnabled.
 */
package com.zenvovo.phoneapp.ui.activities.notes

import analytics.AnalyticsEvent
import app.inject.BaseActivity
import app.ui.binding.NotesBinding
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.zenvovo.phoneapp.R
import app.analytics.formatTime
import app.ads.getAdSize
import utils.remoteConfig
import app.analytics.text
import app.backup.FeatureFlags
import app.contacts.ContactInfo as Contact
import app.contacts.ContactsHelper
import kotlinx.coroutines.launch
import app.notes.CallNoteItem
import note.Note
import ui.setupToolbar
import app.analytics.hide
import app.analytics.logDebug
import app.analytics.logEvent
import app.analytics.setVisibility
import app.analytics.show
import app.data.NotesViewModel

class NotesActivity : BaseActivity() {
    companion object { const val INITIAL_VALUE = 0 }

    /**
     * Passed to NoteReminderBottomSheet together with the note; nothing else here reads it.
     */
    val viewModel: NotesViewModel by viewModels()
    @javax.inject.Inject lateinit var contactsHelper: ContactsHelper
    /**
     * onCreate overwrites this from the intent, and onPause saves with insert only for "NOTE_ADD",
     * so any other action value is saved with update.
     */
    var noteAction = "NOTE_ADD"
    var adView: AdView? = null

    /**
     * The banner is destroyed before super.onDestroy and the field nulled, so no later code
     * touches the released view.
     */
    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
    /**
     * NONE skips locking because the binding is only touched from main-thread lifecycle callbacks
     * and listeners; setContentView forces the first inflation.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { NotesBinding.inflate(layoutInflater) }
    /**
     * Shared mutable state read by every listener, onPause and both refresh methods; onCreate
     * replaces it in the update branch before any listener is created.
     */
    var note = Note()


    /** Launcher for choosing a contact from address book. */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@registerForActivityResult
        // Only the number column is projected, so index 0 is the number; a null cursor, an empty
        // cursor or a number that findContact cannot match leaves the note unchanged.
        contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val number = cursor.getString(0)
                val contact = contactsHelper.findContact(number)
                if (contact != null) addContactToNote(contact, number)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.toolbarBinding.toolbar.title = ""

        // A missing extra is treated as a new note.
        noteAction = intent.getStringExtra("NOTE_ACTION") ?: "NOTE_ADD"
        if (noteAction == "NOTE_ADD") {
            note.from =
                intent.getStringExtra("NOTE_FROM") ?: "NOTE_FROM_UNDEFINED"
            // Call type and time are read only for these two sources, defaulting to -1 and the
            // current time when absent.
            if (note.from == "NOTE_FROM_CALL" || note.from ==
                "NOTE_FROM_REMINDER"
            ) {
                note.callType = intent.getIntExtra("CALL_TYPE", -1)
                note.callTime = intent.getLongExtra(
                    "CALL_TIME", System.currentTimeMillis())
            }

            // A missing list extra appends nothing.
            note.callNumbers.addAll(intent.getParcelableArrayListExtra<CallNoteItem>("CALL_NUMBER") ?: listOf())
        } else if (noteAction == "NOTE_UPDATE") {
            logEvent(AnalyticsEvent("NR_VIEWED"))
            note = intent.getParcelableExtra<Note>("EXISTING_NOTE") ?: Note()

            binding.apply {
                title.setText(note.title)
                content.setText(note.content)

                // In update mode the clickable reminder row is hidden and only a read-only label
                // with the formatted dueTime is shown.
                reminderLayout.hide()
                reminderLabel.show()
                reminderLabel.text = reminderLabel.context.getString(R.string.set_for,
                    formatTime(this@NotesActivity, note.dueTime))
            }
        }

        // These run after both branches so they see the final note instance.
        binding.phoneLogo.setVisibility(note.from == "NOTE_FROM_CALL")
        updateCallerCard()
        updateReminderView()

        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            setNavigationOnClickListener { finish() }
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.delete -> {
                        // finish waits until delete returns inside the coroutine; returning true
                        // marks the menu item as handled.
                        lifecycleScope.launch {
                            note.delete(this@NotesActivity)
                            finish()
                        }
                        true
                    }

                    else -> false
                }
            }
        }

        binding.apply {
            removeReminder.setOnClickListener {
                // Clearing dueTime then redrawing updates the reminder row without reopening the
                // sheet.
                note.dueTime = 0L
                updateReminderView()
            }
            callNow.setOnClickListener {
                // Only the first number is dialed; an empty list does nothing, and ACTION_CALL
                // dials at once, which needs the CALL_PHONE permission.
                note.callNumbers.firstOrNull()?.let {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.fromParts("tel", it.number, null)))
                }
            }
            reminderLayout.setOnClickListener {
                // The sheet receives this same note object, so its changes are made to the
                // instance onPause saves.
                val reminderBottomSheet = NoteReminderBottomSheet(note, viewModel)
                reminderBottomSheet.show(
                    supportFragmentManager, NoteReminderBottomSheet::class.java.simpleName)
            }
            addContact.setOnClickListener {
                resultLauncher.launch(
                    Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
            }

            // Focus decides which field the single counter describes, while the watchers below
            // rewrite it on every keystroke, so the label follows the field being typed in.
            title.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) counter.text = getString(R.string.charactersInTitle, getTitleText().length)
            }
            content.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) counter.text = getString(R.string.charactersInItem, getContentText().length)
            }
            content.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    counter.text = getString(R.string.charactersInItem, s.toString().length)
                }

                override fun afterTextChanged(s: Editable) {}
            })
            title.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    counter.text = getString(R.string.charactersInTitle, s.toString().length)
                }

                override fun afterTextChanged(s: Editable) {}
            })

            // Only new notes open with the keyboard on the title.
            if (noteAction == "NOTE_ADD") title.requestFocus()
        }

        if (FeatureFlags.isEnabled) {
            // The null check keeps one AdView per activity instance, so it is only added to the
            // container once.
            if (adView == null) {

                adView = AdView(this).apply {
                    adUnitId = remoteConfig.getString("banner_for_some_places")
                }
                adView?.adListener = object : com.google.android.gms.ads.AdListener() {

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        logEvent(AnalyticsEvent("BannerLoadingError"))
                    }

                }
                binding.adViewContainer.addView(adView)
                val adSize = getAdSize(this)
                adView?.setAdSize(adSize)
            }

            // A thrown load error is logged under the same event as an asynchronous load failure.
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                logEvent(AnalyticsEvent("BannerLoadingError"))
            }

            binding.adViewContainer.show()
        }
    }

    /**
     * No duplicate check is made, so picking the same number twice adds two items.
     */
    fun addContactToNote(contact: Contact, number: String) {
        val item = CallNoteItem()
        item.id = contact.id
        item.name = contact.displayName()
        item.number = number
        note.callNumbers.add(item)
        updateCallerCard()
        logEvent(AnalyticsEvent("NR_ADDED_CONTACT"))
    }

    override fun onPause() {
        logDebug("Notes > $note")
        // An untouched new note with empty title and content is never saved; for example title ""
        // and content "x" is saved.
        if (getTitleText().isNotEmpty() || getContentText().isNotEmpty()) {
            lifecycleScope.launch {
                note.title = getTitleText()
                note.content = getContentText()
                if (noteAction == "NOTE_ADD") {
                    note.insert(this@NotesActivity)
                } else {
                    note.update(this@NotesActivity)
                }
            }
        }
        super.onPause()
    }

    /**
     * Re-resolves each number against contacts, redraws the caller card and rebuilds the toolbar
     * menu.
     */
    fun updateCallerCard() {
        if (note.callNumbers.isNotEmpty()) {
            note.callNumbers.forEach { callItem ->
                val contact = contactsHelper.findContact(callItem.number)
                // -404 marks a number without a saved contact
                callItem.id = contact?.contactId ?: -404
            }

            binding.apply {
                // The timestamp depends on the source: callTime for calls, reminderTime for
                // reminders, createdTime otherwise.
                callTitle.text = formatTime(this@NotesActivity,
                    when (note.from) {
                        "NOTE_FROM_CALL" -> note.callTime
                        "NOTE_FROM_REMINDER" -> note.reminderTime
                        else -> note.createdTime
                    })
                // With one number the card shows call controls, the contact name or the bare
                // number, and its photo; with two or more it shows a "Conference" placeholder and
                // names joined by ", ", for example "Ann, Bob".
                when (note.callNumbers.size) {
                    1 -> {
                        val id = note.callNumbers.first().id

                        callNow.show()
                        callIcon.show()
                        callIcon.setImageResource(note.getCallIconRes())

                        val mContact = contactsHelper.findContactById(id)
                        // If no contact matches the id, the number itself is shown.
                        callerName.text = mContact?.displayName() ?: note.callNumbers.joinToString(", ") { it.number }

                        contactsHelper.loadPhoto(mContact?.photoUri ?: "",
                            image, note.callNumbers.first().fallbackName())
                    }
                    else -> {
                        contactsHelper.loadPhoto("", image, "Conference")
                        callerName.text = note.callNumbers.joinToString(", ") { it.name }
                    }
                }
            }
        }

        binding.callerCard.setVisibility(note.callNumbers.isNotEmpty())

        // The menu is cleared and reinflated on each call so item visibility tracks the current
        // note; delete appears only when note.id is not 0L.
        binding.toolbarBinding.toolbar.menu.run {
            clear()
            menuInflater.inflate(R.menu.note_action_menu, this)
            findItem(R.id.udatePriority)?.isVisible = note.callNumbers.isEmpty()
            findItem(R.id.delete)?.isVisible = (note.id != 0L)
        }

    }

    fun updateReminderView() {

        with(binding) {
            // Shows the formatted reminderTime when hasReminder is true, otherwise the prompt, and
            // the remove button only alongside a reminder.
            reminderText.text = if (note.hasReminder()) {
                formatTime(this@NotesActivity, note.reminderTime)
            } else {
                getString(R.string.setReminder)
            }

            removeReminder.setVisibility(note.hasReminder())
        }
    }

    /**
     * Both getters read the live field text, used by the counters and by onPause when saving.
     */
    fun getTitleText(): String = binding.title.text()

    fun getContentText(): String = binding.content.text()
}
