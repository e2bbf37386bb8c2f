/*
 * Shows the call history for a saved contact passed in the launching intent. A header holds the
 * contact's photo and display name, the history list is fed by the notes view model and keyed by
 * the contact's lookup key, and an optional banner ad follows. All setup happens in onCreate,
 * which observes the history before building the ad, and onDestroy releases the banner.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.utils.ActivityUtils
import ads.AdSizeProvider
import analytics.AnalyticsEvent
import com.zenvovo.phoneapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.contacts.ContactsHelper
import databinding.CallHistoryBinding as ToolbarListBinding
import app.dialer.handlers.AdLoadFailureHandler as ContactAdLoadFailureListener
import dialer.DialerContactActivity
import app.dialer.handlers.DialogActionHandler
import app.backup.FeatureFlags
import callhistory.CallHistoryAdapter
import javax.inject.Inject
import app.contacts.ContactInfo
import recents.RecentsAdapter
import app.analytics.initToolbar
import app.analytics.AppUtils
import app.data.NotesViewModel

class ContactCallHistory : DialerContactActivity(), RecentsAdapter.ActionListener {

  companion object {
    const val defaultFlags =0
  }

  @Inject
  lateinit var contactsHelper: ContactsHelper
  private var contact: ContactInfo? =null
  lateinit var binding : ToolbarListBinding

  private var inMemoryAdapter: CallHistoryAdapter? =null
  lateinit var helper: app.dialer.adapter.ContactListAdapter

  private var adView : AdView? =null

  /**
   * Releases the banner before the activity's own teardown and drops the reference to it.
   */
  override fun onDestroy() {
    adView?.destroy()
    adView = null
    super.onDestroy()
  }

  val viewModel: NotesViewModel by viewModels()

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ToolbarListBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // A missing "SELECTED_CONTACT" extra shows a generic error and finishes. Returning here keeps
    // the contact!! calls below from ever seeing null.
    contact =intent?.extras?.getParcelable<ContactInfo>("SELECTED_CONTACT") ?: run {
      AppUtils.showToast(this, getString(R.string.generic_error))
      return finish()
    }

    initToolbar(binding.toolbar, "")
    contactsHelper.loadPhoto(contact!!.photoUri ,binding.itemRecentsImage, contact!!.displayName())

    binding.title.text =contact?.displayName()
    binding.title.isSelected =true
    val linearLayoutManager =LinearLayoutManager(this)
    // reverseLayout puts the first adapter item at the bottom of the list.
    linearLayoutManager.reverseLayout = true
    linearLayoutManager.stackFromEnd = false
    binding.list.layoutManager =linearLayoutManager

    // Observed with this activity as lifecycle owner, so results are delivered only while it is
    // active and stop once it is destroyed.
    viewModel.loadHistory(-1, contact!!.lookupKey()).observe(this, DialogActionHandler(this, 0)::invoke)

    if (FeatureFlags.isAdEnabled()) {
      // The banner is built and attached only once per instance. Load errors are logged and
      // reported, and the container is shown regardless.
      if (adView ==null) {
        adView = AdView(this).apply {
          adUnitId = ActivityUtils.getInstance().configString("banner_for_some_places")
        }
        adView?.adListener = ContactAdLoadFailureListener()
        binding.adViewContainer.addView(adView)
        val adSize = AdSizeProvider.getAdSize(this)
        adView?.setAdSize(adSize)
      }
      try {
        adView?.loadAd(AdRequest.Builder().build())
      } catch (e :Exception) {
        e.printStackTrace()
        AppUtils.trackEvent(AnalyticsEvent("BannerLoadingError", 1))
      }
      AppUtils.showView(binding.adViewContainer)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home closes the screen, but the item still goes to super and its result is returned.
    if(item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onAction(action : RecentsAdapter.DialerAction) {
  }
}
