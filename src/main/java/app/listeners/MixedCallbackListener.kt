/*
 * Bundles four callbacks into one class: activity results, a preference change, player track
 * updates and consent-form loading. Each callback casts target to the type it expects. Only
 * onActivityResult reads kind: 3 routes a picked contact URI through a contacts permission check,
 * and any other value treats the result as picked media for a crop task.
 */
package app.listeners

import android.Manifest
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.handlers.ConsentFormCallback
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import kotlinx.coroutines.launch
import java.io.Serializable
import com.google.android.exoplayer2.Player as PlaybackInfo

class MixedCallbackListener(val target: Any, val kind: Int) :
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, Preference.OnPreferenceChangeListener, com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener, ActivityResultCallback<Any?> {

            override fun onActivityResult(result: Any?) {
                when (kind) {
                    3 -> {
                        val contacts = target as ViewAllAssignedContacts
                        // The URI, which may be null, goes to ContactPermissionListener, which
                        // receives the READ_CONTACTS outcome on the calling thread because of
                        // onSameThread.
                        val uri = result as Uri?
                        com.karumi.dexter.Dexter.withContext(contacts)
                            .withPermission(Manifest.permission.READ_CONTACTS)
                            .withListener(ViewAllAssignedContacts.ContactPermissionListener(uri, contacts))
                            .onSameThread()
                            .check()
                    }

                    else -> {
                        val activity = target as TabsBackgroundActivity
                        val uri = result as Uri?
                        if (uri != null) {
                            // A null result does nothing; otherwise the pick state is reset before
                            // the crop task starts.
                            activity.resetPickState()

                            // lifecycleScope ties the crop task to the activity, so it is
                            // cancelled when the activity is destroyed.
                            activity.lifecycleScope.launch {
                                PickMediaCropTask(activity, uri).call()
                            }
                        }
                    }
                }
            }

            override fun onPreferenceChange(preference: Preference, serializable: Any): Boolean {
                val fragment = target as SettingsFragment
                // The Boolean from onThemeChanged decides whether the new value is saved.
                return fragment.onThemeChanged(preference, serializable)
            }

            override fun invoke(listener: Any) {
                val state = target as PlaybackInfo
                val playerListener = listener as com.google.android.exoplayer2.Player.Listener
                playerListener.onTracksChanged(state.currentTracks)
            }

            override fun onConsentFormLoadSuccess(consentForm: com.google.android.ump.ConsentForm) {
                val activity = target as DialerActivityv2
                activity.consentForm = consentForm

                // The form is always stored, but it is shown only when consentStatus equals 2.
                if (activity.consentInformation.consentStatus == 2) {
                    val callback = ConsentFormCallback(activity)
                    activity.consentForm.show(activity, callback)
                }
            }
        }
