package app.callbacks2

import android.content.Intent
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import kotlinx.coroutines.CoroutineScope
import media.MediaImporter
import kotlin.coroutines.Continuation

/** "Contact support": opens the support page; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun JoltSettingsFragment.Companion.onContactSupportClicked(fragment: JoltSettingsFragment, preference: Preference): Boolean {
    fragment.startActivity(Intent(fragment.requireContext(), ContactSupport::class.java))
    return true
}

/**
 * The work that follows a multiple-media pick on [activity]: the progress shows, the picked [uris]
 * are imported into the category's images, then the form comes back and the strip is redrawn (the
 * same steps as the screen's own picker result).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AddCategories.Companion.PickMultipleMediaContinuation(
    activity: AddCategories,
    uris: List<*>,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    activity.showSubmitError(null)
    activity.imageUris.addAll(MediaImporter.importImages(activity, uris.filterIsInstance<android.net.Uri>()))
    AddCategories.resetLoadingState(activity)
    activity.refreshImages()
}
