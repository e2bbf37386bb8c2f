package app.ui.listeners

import android.app.Activity
import androidx.annotation.StringRes
import app.incall3.showPaywall

/** The paywall as the backup screen's click names it: see [showPaywall]. */
fun Activity.showProUpgrade(@StringRes reasonRes: Int, source: String?) = showPaywall(reasonRes, source)
