/*
 * Hands every purchase in the list to the premium screen's handlePurchase, one at a time in list
 * order, inside a coroutine; an empty list does nothing.
 */
package app.ui.callbacks

import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import kotlinx.coroutines.CoroutineScope

class PurchaseListenerCoroutine(
    private val purchases: List<Purchase>,
    private val premium: ExplainTrialAndPremium,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (purchase in purchases) {
            premium.handlePurchase(purchase)
        }
    }

}
