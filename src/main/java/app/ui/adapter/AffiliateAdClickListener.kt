/*
 * Forwards a tap on an ad row to the owner's `onAffiliateAdClick`, but only when the item at the
 * holder's bound position is an `AffiliateAd`; any other item is ignored.
 */
package app.ui.adapter

import android.view.View

import com.zenvovo.phoneapp.data.model.AffiliateAd

class AffiliateAdClickListener(val owner : CallLogViewModel,
                               val holder : CallLogViewModel.AdViewHolder
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
       val item = owner.itemList.get(holder.bindingPosition())
       if (item != null && item is AffiliateAd) (owner.onAffiliateAdClick as (AffiliateAd) -> Unit)
           .invoke(item)
       return
   }

}
