/*
 * Offers a download button that opens this app's Play Store listing and a cancel button that
 * closes the screen. The download button first tries a market URI and, when no activity resolves
 * it, falls back to the web listing for the same package name.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import app.inject.BaseActivity
import databinding.DownloadFromPlayStoreBinding

class DownloadFromPlayStoreActivity : BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DownloadFromPlayStoreBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(binding.toolbarBinding.toolbar)

        binding.downloadButton.setOnClickListener {
            val playStoreUri =
                "market://details?id=$packageName".toUri()
            val playStoreIntent = Intent(Intent.ACTION_VIEW, playStoreUri)
            // resolveActivity returns null when no installed app handles the market scheme, which
            // selects the browser branch.
            if (playStoreIntent.resolveActivity(packageManager) != null) {
                startActivity(playStoreIntent)
            } else {
                // If the Play Store app is not available, open in a browser
                val browserUri =
                    "https://play.google.com/store/apps/details?id=$packageName".toUri()
                startActivity(Intent(Intent.ACTION_VIEW, browserUri))
            }
        }
        binding.cancelButton.setOnClickListener {
            finish()
        }
    }
}
