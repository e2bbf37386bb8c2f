/*
 * Lets the user choose the call waiting sound from three radio buttons, preview it and save it.
 * onCreate validates the inflated layout, builds a CallWaitingBinding and loads the stored key
 * from call_waiting_sound. It then attaches the listeners and checks the matching radio button
 * through checkCurrentSound. Any preview player is torn down in both onPause and onStop through
 * releasePreview.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import app.dialer.listeners.NavigationClickListener
import views.ViewFinder
import settings.RadioCheckListener
import settings.SoundSettingsActivity
import app.incall.ClickListener
import app.ui.binding.CallWaitingBinding
import app.ui.binding.ToolbarBinding
import sound.SoundRepository
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

class CallWaitingSoundActivity : SoundSettingsActivity() {

    lateinit var soundRepository: SoundRepository
    var previewPlayer: ExoPlayer? = null
    lateinit var binding: CallWaitingBinding
    /**
     * One of three keys; checkCurrentSound maps each key to a radio button id.
     */
    var selectedSound: String = "CALL_WAITING_DEFAULT_SOUND"

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun checkCurrentSound() {
        // Unknown keys fall back to rb_default, so a stale stored value still leaves one button
        // checked; for example, CALL_WAITING_BEEP_SOUND selects rb_beep.
        val selectedId = when (selectedSound) {
            "CALL_WAITING_DEFAULT_SOUND" -> R.id.rb_default
            "CALL_WAITING_BEEP_SOUND" -> R.id.rb_beep
            "CALL_WAITING_NO_SOUND" -> R.id.rb_none
            else -> R.id.rb_default
        }
        binding.radioGroup.check(selectedId)
    }

    /**
     * Can run twice in a row, as onPause followed by onStop does: after stop and release the field
     * is nulled, so the second call only resets the button label.
     */
    fun releasePreview() {
        previewPlayer?.let {
            it.stop()
            it.release()
        }
        previewPlayer = null
        // The label returns to the preview text even when no player was held.
        binding.previewButton.text = getString(R.string.preview)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_call_waiting_sound, null, false)
        // These three lookups keep no reference; they only make setup fail with a named
        // NullPointerException if a radio button is missing.
        ViewFinder.findChildViewById(view, R.id.rb_beep) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rb_beep))
        ViewFinder.findChildViewById(view, R.id.rb_default) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rb_default))
        ViewFinder.findChildViewById(view, R.id.rb_none) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rb_none))
        val saveButton = ViewFinder.findChildViewById(view, R.id.proceed_button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.proceed_button))
        val radioGroup = ViewFinder.findChildViewById(view, R.id.radio_group) as RadioGroup?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.radio_group))
        val previewButton = ViewFinder.findChildViewById(view, R.id.sound_preview) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sound_preview))
        val toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_layout))
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val root = view as RelativeLayout
        binding = CallWaitingBinding(root, saveButton, radioGroup, previewButton, toolbarBinding)
        setContentView(root)
        // Read after binding exists and before checkCurrentSound; a missing key or a null result
        // gives the default sound.
        selectedSound = prefs().preferences.getString("call_waiting_sound", "CALL_WAITING_DEFAULT_SOUND") ?: "CALL_WAITING_DEFAULT_SOUND"
        binding.apply {
            setupToolbar(toolbarLayout.toolbar, getString(R.string.call_waiting_activity_title))
            // Inside apply, this is the binding, and this@CallWaitingSoundActivity is the activity
            // handed to each listener.
            this.previewButton.setOnClickListener(ClickListener(this@CallWaitingSoundActivity, 1))
            this.saveButton.setOnClickListener(NavigationClickListener(this@CallWaitingSoundActivity,4))
            this.radioGroup.setOnCheckedChangeListener(RadioCheckListener(this@CallWaitingSoundActivity))
        }
        // Runs after the radio group listener is attached, so if check changes the selected
        // button, RadioCheckListener is notified just as for a user tap.
        checkCurrentSound()
    }

    override fun onPause() {
        super.onPause()
        releasePreview()
    }

    override fun onStop() {
        super.onStop()
        releasePreview()
    }

}
