/*
 * Acts as a one-argument callback whose effect depends on kind, casting fragment to the expected
 * type and the argument to what that branch needs. Kind 0 takes an Int and applies it as bottom
 * padding of the full layout; kind 1 takes a list of favourites, reorders it by a saved custom
 * order when that is enabled, diffs it against the adapter and updates the empty state; any other
 * kind posts a nullable inset to the image fragment.
 */
package app.ui.listeners

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import app.analytics.AppUtils
import app.ui.adapter.FavouritesDiffCallback
import app.ui.callbacks2.MapKeyLookup
import app.ui.dialog.ImageFragment
import com.google.gson.Gson
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.utils.jolthelpers.Converters

class DispatchingResultFunction(
    val fragment: Fragment,
    val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                val host = fragment as ReminderHost
                // Only the bottom padding changes; left, top and right keep their current values.
                host.binding!!.fullLayout.setPadding(host.binding!!.fullLayout.paddingLeft,
                    host.binding!!.fullLayout.paddingTop,
                    host.binding!!.fullLayout.paddingRight,
                    p1 as Int)
            }
            1 -> {
                val favourites = fragment as FavouritesFragment
                @Suppress("UNCHECKED_CAST")
                var favs = p1 as List<Any>
                // When the configured sort order differs from the adapter's sortKey, the layout
                // manager is rebuilt and the adapter detached and reattached before the new key is
                // recorded.
                if (favourites.settings.sortOrder() != favourites.getFavouritesAdapter()?.sortKey) {
                    favourites.setupLayoutManager()
                    favourites.binding.contentView.adapter = null
                    favourites.binding.contentView.adapter = favourites.getFavouritesAdapter()
                }
                favourites.getFavouritesAdapter()?.sortKey = favourites.settings.sortOrder()
                if (favourites.settings.prefs.getBoolean("favorites_custom_order_selected", false)) {
                    val order = favourites.settings.prefs.getString("favorites_contacts_order", "")!!
                    // An empty saved order keeps the list in the order it arrived; either way the
                    // result is a new ArrayList.
                    favs = if (order.isNotEmpty()) {
                        val ids: ArrayList<String> = Gson().fromJson<ArrayList<String>>(order, Converters.stringType().type)!!
                        // Position of each id in the saved custom order
                        val positions = ids.withIndex().associate { it.value to it.index }
                        // The comparator is built from the positions map, e.g. saved ids ["b","a"]
                        // give {b=0, a=1}.
                        ArrayList(favs.sortedWith(MapKeyLookup(positions)))
                    } else {
                        ArrayList(favs)
                    }
                }
                val adapter = favourites.getFavouritesAdapter()
                if (adapter != null) {
                    // The diff is computed while the adapter still holds the old items, then items
                    // are replaced and updates dispatched; computing after the assignment would
                    // compare the new list with itself.
                    val diffResult: DiffUtil.DiffResult =
                        DiffUtil.calculateDiff(FavouritesDiffCallback(adapter, favs))
                    adapter.items = favs
                    diffResult.dispatchUpdatesTo(adapter)
                }
                // The empty state shows when there is no adapter or the adapter holds no items.
                AppUtils.setVisible(favourites.binding.emptyState.root, favourites.getFavouritesAdapter() == null || favourites.getFavouritesAdapter()!!.items.size <= 0)
            }
            else -> {
                val imageFragment = fragment as ImageFragment
                // The inset may be null; the update is posted to the view's queue, and nothing is
                // posted if the view is null.
                val inset = p1 as Int?
                imageFragment.view?.post { imageFragment.updateBottomInset(inset) }
            }
        }
    }
}
