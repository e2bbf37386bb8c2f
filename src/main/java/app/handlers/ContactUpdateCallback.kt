/*
 * Handles the outcome of saving a contact. On success it tells the view model the contact changed,
 * sends a local CONTACTS_UPDATED broadcast and closes the screen. On failure it shows an error
 * toast and the screen stays open.
 */
package app.handlers

import android.content.Intent
import app.analytics.AppUtils
import androidx.lifecycle.viewModelScope
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import kotlinx.coroutines.launch

class ContactUpdateCallback(
    val activity: ContactDetailActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        with(activity) {
            if (success) {
                val viewModel = contactViewModel.value
                // Reading the id here captures it as a plain value, so the coroutine never reads
                // contact later.
                val contactId = contact!!.id
                viewModel.viewModelScope.launch {
                    viewModel.onContactUpdated(contactId)
                }
                AppUtils.broadcastManager(this@with).sendBroadcast(Intent("CONTACTS_UPDATED"))
                finish()
            } else {
                AppUtils.showToast(
                    this,
                    getString(R.string.error_saving_contact)
                )
            }
        }
    }
}
