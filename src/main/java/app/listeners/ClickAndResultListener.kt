/*
 * Routes callbacks from preferences, billing, window insets, the media player and a task failure
 * listener to whichever object owner holds. Each override casts owner to a different type, so an
 * instance is usable only for the callback that matches its owner. The product-details callback
 * posts the subscription list to the UI and then chains an in-app product query that
 * IndexedCallback handles.
 */
package app.listeners

import android.view.View
import androidx.preference.Preference
import app.analytics.AppUtils
import app.callbacks.IndexedCallback
import app.callbacks2.TaskRunnable
import app.utils.ActivityUtils
import prefs.CallPreferences
import com.google.android.gms.tasks.OnFailureListener
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.google.android.exoplayer2.Player as PlaybackInfo

class ClickAndResultListener(val owner: Any) :
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, Preference.OnPreferenceClickListener, androidx.core.view.OnApplyWindowInsetsListener, com.android.billingclient.api.ProductDetailsResponseListener, OnFailureListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                val fragment = owner as SettingsFragment
                return fragment.showLanguagePicker(preference)
            }

            override fun onProductDetailsResponse(billingResult: com.android.billingclient.api.BillingResult, result: com.android.billingclient.api.QueryProductDetailsResult) {
                val activity = owner as JoltProPackages
                // The list is shown only while the activity is alive, but loading is dismissed and
                // the in-app query is still sent either way.
                if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                    val productDetails = result.productDetailsList
                    AppUtils.showdebugmessage("Total Subscription Pack : " + productDetails?.size)
                    // Posting to packagesList queues TaskRunnable on the view's UI thread instead
                    // of running it inside this billing callback.
                    activity.binding.packagesList.post(TaskRunnable(2, activity, productDetails))
                }
                activity.dismissLoading()
                val builder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                builder.setProductList(activity.joltRemoteConfig.getActiveInAppProducts())
                val params = builder.build()
                activity.billingClient.queryProductDetailsAsync(params, IndexedCallback(activity, 8))
            }

            override fun onApplyWindowInsets(view: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
                val activity = owner as MainCallActivity
                val systemBars = insets.getInsets(7)
                val top = systemBars.top
                // Both system bar edges go to the view model before any flags are set, so it
                // receives them even when top is zero.
                activity.callViewModel.updateInsets(top, systemBars.bottom)

                if (top > 0) {
                    // Flags change only when top is above zero. The immersive preference adds the
                    // immersive-sticky, hide-navigation and fullscreen flags to the stable,
                    // hide-navigation and fullscreen layout flags.
                    if (!CallPreferences.isImmersiveEnabled(activity)) activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    else activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                }
                // Returning CONSUMED stops these insets from being passed on to child views.
                return androidx.core.view.WindowInsetsCompat.CONSUMED
            }

            override fun invoke(listener: Any) {
                val state = owner as PlaybackInfo
                val playerListener = listener as com.google.android.exoplayer2.Player.Listener
                val flag = state.isLoading
                playerListener.onIsLoadingChanged(flag)

            }

            override fun onFailure(e: Exception) {
                @Suppress("UNCHECKED_CAST")
                val callback = owner as (Boolean, Any?) -> Any?
                e.printStackTrace()
                ActivityUtils.showMessage("Failed to authorize")
                // Here owner must be a two-argument function. After the message is shown, it is
                // told of the failure with false and a null second value.
                callback.invoke(false, null)
            }
        }
