package app.dialog

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Opens [uri] in a custom tab ([CustomTabsIntent.launchUrl]). */
internal fun CustomTabsIntent.launch(context: Context, uri: Uri) = launchUrl(context, uri)
