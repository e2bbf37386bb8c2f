package app.handlers

import app.ui.binding.BuyProCardBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

// The home screen's "go pro" card, as its close button ([ButtonClickHandler] kind 0) uses it.

/** The pro card when the home screen's layout shows one, else null. */
val DialerActivityv2.buyProBinding: BuyProCardBinding?
    get() = BuyProCardBinding.bindOrNull(findViewById(R.id.buy_pro_card))

/** After the card is closed: the layout drops it, so the page below takes its room. */
fun DialerActivityv2.onProCardClosed() {
    val card = findViewById<android.view.View>(R.id.buy_pro_card) ?: return
    (card.parent as? android.view.ViewGroup)?.removeView(card)
}
