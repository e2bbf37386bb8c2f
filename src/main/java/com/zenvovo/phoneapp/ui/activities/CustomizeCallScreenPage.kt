/*
 * Presents call-screen customisation and sends the user to DisplayIncomingCallAsActivity, either
 * from its button or from the help dialog's positive button. The help dialog's wording and the top
 * message's visibility both follow prefs.isBanner. updateTopMessage refreshes any fragment hosted
 * in fragment_container and shows the top message only while the banner style is off.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.inject.BaseActivity
import com.zenvovo.phoneapp.R
import databinding.CustomizeCallScreenBinding
import alerts.AlertDialogBuilder
import app.analytics.setVisible
import app.dialog.ButtonClickListener

class CustomizeCallScreenPage : BaseActivity() {
    private lateinit var binding: CustomizeCallScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomizeCallScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbarBinding.toolbar, getString(R.string.customise_call_screen))

        binding.button.setOnClickListener {
            startActivity(Intent(this, DisplayIncomingCallAsActivity::class.java))
        }
        // The top message turns custom call screens on (ButtonClickListener kind 2).
        binding.topMessage.setOnClickListener(ButtonClickListener(this, 2))
        updateTopMessage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.helpmenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.help) {
            // With isBanner true the dialog uses the banner text and the teal string as its title;
            // otherwise it uses the full-screen text and the red string. The same style text also
            // labels the positive button.
            val styleText =
                getString(if (prefs.isBanner) R.string.banner else R.string.full_screen)
            val title = getString(if (prefs.isBanner) R.string.teal else R.string.red)

            val description = getString(R.string.customising_call_screen_is_only_possible, styleText)
            val dialogContent: AlertDialogBuilder.() -> Unit = {
                setTitle(title)
                setMessage(description)
                setPositiveButton(styleText) { _, _ ->
                    startActivity(Intent(this@CustomizeCallScreenPage, DisplayIncomingCallAsActivity::class.java))
                }
            }
            val builder = AlertDialogBuilder(this, R.style.AlertDialogTheme)
            // Back presses and outside taps cannot dismiss the dialog; only its button closes it.
            builder.setCancelable(false)
            dialogContent(builder)
            builder.create().show()
        }
        // The help item is not consumed here, so the returned value comes from the superclass.
        return super.onOptionsItemSelected(item)

    }

    /**
     * When fragment_container holds no fragment the refresh is skipped, but the top message
     * visibility is still recomputed from prefs.isBanner.
     */
    fun updateTopMessage() {
        val existingFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (existingFragment != null) {
            // Detach and re-attach the fragment so its view is recreated
            supportFragmentManager.beginTransaction()
                .detach(existingFragment)
                .commit()

            supportFragmentManager.beginTransaction()
                .attach(existingFragment)
                .commit()
        }
        binding.topMessage.setVisible(!prefs.isBanner)
    }
}
