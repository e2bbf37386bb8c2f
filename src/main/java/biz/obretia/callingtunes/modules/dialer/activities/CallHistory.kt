/*
 * Shows the call history for one caller passed in the launching intent, with the caller's photo,
 * name and number in a header, an optional banner ad, and a list fed by the notes view model.
 * onCreate does all setup in order: bind the layout, read the call or finish, set up the ad, fill
 * the header, then observe history. onDestroy releases the banner, and adapter actions come back
 * through onAction.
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
import models.CallItem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.contacts.ContactsHelper
import databinding.CallHistoryBinding
import app.dialer.handlers.ActionClickListener
import app.dialer.handlers.AdLoadFailureListener
import app.dialer.handlers.CallHistoryClickListener
import app.dialer.handlers.CallHistoryDialogAction
import dialer.DialerActivity
import app.dialer.handlers.SettingsDialogAction
import app.dialer.handlers.ViewClickAction
import alerts.AlertDialogBuilder
import app.backup.FeatureFlags
import javax.inject.Inject
import numbers.normalizeNumber
import recents.RecentsAdapter
import app.analytics.initToolbar
import app.analytics.AppUtils
import app.data.NotesViewModel

class CallHistory : DialerActivity(), RecentsAdapter.ActionListener {

  companion object {
    const val defaultFlags =0
  }

  var call: CallItem? =null
  lateinit var binding : CallHistoryBinding

  private var inMemoryAdapter : RecentsAdapter? =null
  var presenter: callhistory.CallHistoryAdapter? = null

  @Inject
  lateinit var contactsHelper: ContactsHelper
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
    binding = CallHistoryBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Without a "call" extra the screen shows a generic error and finishes. The return leaves
    // onCreate so no later step runs with a null call, which is why the call!! uses below hold.
    call =
      intent?.extras?.getParcelable<CallItem>("call")
        ?: run {
          AppUtils.showToast(this, getString(R.string.generic_error))
          return finish()
        }

    initToolbar(binding.toolbar, "")
    if (FeatureFlags.isAdEnabled()) {
      if (adView ==null) {
        adView = AdView(this).apply {
          adUnitId = ActivityUtils.getInstance().configString("banner_for_some_places")
        }
        adView?.adListener = AdLoadFailureListener()
        binding.adViewContainer.addView(adView)
        val adSize = AdSizeProvider.getAdSize(this)
        adView?.setAdSize(adSize)
      }
      // An error while starting the load is logged and reported as a BannerLoadingError event
      // rather than crashing the screen. The container is shown either way.
      try {
        adView?.loadAd(AdRequest.Builder().build())
      } catch (e :Exception) {
        e.printStackTrace()
        AppUtils.trackEvent(AnalyticsEvent("BannerLoadingError", 1))
      }
      AppUtils.showView(binding.adViewContainer)
    }

    contactsHelper.loadPhoto(call!!.photoUri, binding.itemRecentsImage, call!!.name)

    binding.title.text =call?.name
    binding.title.isSelected =true
    binding.number.text =call?.number
    // Hides the number line when it would repeat the title, as when the name and number fields
    // both hold "555 0100".
    AppUtils.setVisible(binding.number, call?.name !=call?.number)

    val linearLayoutManager =LinearLayoutManager(this)
    // With reverseLayout the first adapter item sits at the bottom and later items stack upward.
    linearLayoutManager.reverseLayout = true
    linearLayoutManager.stackFromEnd = false
    binding.list.layoutManager =linearLayoutManager

    // call types -1 and -404 get the add icon, all others the delete icon
    val callItem =call ?: return
    binding.callIcon.setImageResource(
      if (callItem.type != -1 && callItem.type != -404)
        R.drawable.ic_delete_call_log_vector
      else
        R.drawable.ic_call_log_add_vector
    )

    binding.callIcon.setOnClickListener(ViewClickAction(this, 0))
    binding.infoButton.setOnClickListener(ActionClickListener(this, 0))
    binding.actionButton.setOnClickListener(CallHistoryClickListener(this, 0))

    // History is looked up by the normalized number and observed with this activity as lifecycle
    // owner, so updates stop once it is destroyed.
    viewModel.loadHistory(-1, callItem.number.normalizeNumber()).observe(this, SettingsDialogAction(this, 0)::invoke)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if(item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onAction(action: RecentsAdapter.DialerAction) {
    when(action) {
      is RecentsAdapter.DialerAction.ShowCallDialog -> {
        val call = action.call
        val index = action.index
        AlertDialogBuilder(this, R.style.SK_AlertDialogStyle).apply {
          setCancelable(false)
          CallHistoryDialogAction(this@CallHistory, index, 0, call).invoke(this)
        }.create().show()
      }
      else -> {}
    }
  }
}
