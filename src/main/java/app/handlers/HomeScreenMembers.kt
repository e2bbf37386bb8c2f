package app.handlers

import android.util.Log
import androidx.lifecycle.ViewModelProvider
import app.backup.GoogleDriveHelper
import app.data.NotesViewModel
import app.di.ComponentBase
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.zenvovo.phoneapp.data.model.getCallFilters
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

// The home screen's members that its handlers use, kept beside them so that the home screen
// itself needs none of the classes they reach.

/**
 * The view model the home screen shares with its pages (the pages' activityViewModels: the same
 * instance): contacts, the call log, the dial pad search and the server calls of the home screen.
 */
val DialerActivityv2.viewModel: NotesViewModel
    get() = ViewModelProvider(this)[NotesViewModel::class.java]

/** The recents page's view model: the shared one. */
fun DialerActivityv2.getRecentsViewModel(): NotesViewModel = viewModel

/** Google Drive, for the sign-in that backups need. */
val DialerActivityv2.googleDriveHelper: GoogleDriveHelper
    get() = ComponentBase.from(this).instanceOf(GoogleDriveHelper::class.java) as GoogleDriveHelper

/**
 * Loads the consent form and shows it when consent is still required; closing it loads the next
 * one ([ConsentFormCallback]) until no consent is required.
 */
fun DialerActivityv2.loadConsentForm() {
    UserMessagingPlatform.loadConsentForm(
        this,
        { form ->
            consentForm = form
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                form.show(this, ConsentFormCallback(this))
            }
        },
        { error -> Log.i("DialerActivityv2", "no consent form: ${error.message}") },
    )
}

/**
 * Shows the saved call filter (FILTER_CALLS) as the toolbar's subtitle while the recents are
 * filtered; the calls themselves are reloaded by the caller.
 */
fun DialerActivityv2.applyCallFilter() {
    val id = preferences().getCallTypeFilter()
    val filter = getCallFilters().firstOrNull { it.id == id }
    supportActionBar?.subtitle = if (filter == null || filter.id == -1) null else getString(filter.title)
}
