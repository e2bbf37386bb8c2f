/*
 * Turns each new recent-calls list into the mixed rows the recents adapter shows. On every change
 * it first brings the adapter's list style in line with the saved setting. It then may insert an
 * affiliate ad after every fourth call, and then inserts a date header string before each run of
 * calls that share a date. Finally it submits the list and shows the empty state only when no
 * calls arrived.
 */
package app.dialer.calls

import androidx.lifecycle.Observer
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import calls.CallLogUtils
import com.zenvovo.phoneapp.data.model.AffiliateAd
import app.utils.ActivityUtils
import app.backup.FeatureFlags
import models.CallItem
import app.analytics.AppUtils

class CallListObserver(
    private val fragment: RecentTabFragment
) : Observer<List<CallItem>?> {

    override fun onChanged(it: List<CallItem>?) {
        val appSettings = fragment.settings
        val listStyle = fragment.adapter?.listStyle
        // When the saved style differs from the adapter's, detaching and reattaching the adapter
        // makes the list drop its current rows.
        if (appSettings.getListStyle() != listStyle) fragment.binding.recentsList.apply {
            adapter = null
            adapter = fragment.adapter
        }
        fragment.adapter?.listStyle = fragment.settings.getListStyle()
        // The observed list must be non-null; !! throws otherwise.
        val callItems = it!!
        val affiliateAdsEnabled =
            with(fragment.settings.preferences) {
                    getInt("no_of_affiliate_ads", 0) > 0
                } ==
                    true &&
                ActivityUtils.getInstance()
                    .getBoolean("affiliate_enabled")
        // An affiliate ad goes after every fourth call
        var tempList: List<Any> =
            if (!FeatureFlags.canShowAds()
                    .not()
                && callItems.size >= 4 &&
                affiliateAdsEnabled
            ) {
                // The double negation reduces to canShowAds() being true. With ads enabled, 5
                // calls become call1 to call4, ad, call5, and 8 calls end with an ad.
                val list = ArrayList<Any>()
                var index = 0
                for (callItem in callItems) {
                    val i = index + 1
                    list.add(callItem)
                    if (i % 4 == 0) list.add(AffiliateAd())
                    index = i
                }
                list
            } else {
                callItems
            }
        try {
            // A date header goes before the first call of each date
            val list = ArrayList<Any>()
            var dateHeader = ""
            for (item in tempList) {
                if (item is CallItem) {
                    val header =
                        CallLogUtils.getDateHeader(
                            item.date,
                            fragment.requireContext()
                        )
                    // An AffiliateAd never starts a header, so it stays under the preceding call's
                    // date. Calls dated A, A, B give A, call, call, B, call.
                    if (dateHeader.isEmpty() || header != dateHeader) {
                        list.add(header)
                        dateHeader = header
                    }
                }
                list.add(item)
            }
            tempList = list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.adapter?.submitList(tempList)
        // The empty state follows the raw calls, not the submitted list with its headers and ads.
        AppUtils.beVisibleIf(
            fragment.binding.emptyState.root,
            callItems.isEmpty()
        )
    }
}
