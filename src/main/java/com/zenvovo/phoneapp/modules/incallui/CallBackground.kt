package com.zenvovo.phoneapp.modules.incallui

import android.content.res.ColorStateList
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.telecom.Call
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import app.analytics.currentBlurLevel
import app.backup.MediaSourceFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.dialer.services.getCallScreenConfig
import com.zenvovo.phoneapp.ui.fragments.categoryMedia
import com.zenvovo.phoneapp.ui.fragments.cycleImages
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.launch
import telecom.CallServiceHolder
import utils.isVideo
import java.util.Timer

/**
 * The caller's call screen behind the call card of [activity]: the config that the call service
 * worked out for the call (none while custom call screens are off), drawn as the customise page's
 * preview draws it (an image with Glide, a category's images in turn, a video muted and looping),
 * blurred by the chosen blur ("call_screen_blur") and under the chosen tint ("CALL_SCREEN_TINT"),
 * the call card's texts in the preview's colour over it.
 */
class CallBackground(private val activity: MainCallActivity) {

    private val root: View = activity.findViewById(R.id.incall_background)
    private val image: ImageView = activity.findViewById(R.id.incall_background_image)
    private val playerView: PlayerView = activity.findViewById(R.id.incall_background_player)
    private var player: ExoPlayer? = null
    private var timer: Timer? = null

    /** The call whose call screen shows, or is being worked out. */
    private var shown: Call? = null

    /** Shows the call screen of [call]'s caller in place of the one shown before (none when it has none); the same call's stays. */
    fun show(call: Call?) {
        if (call === shown) return
        hide()
        shown = call
        val service = CallServiceHolder.getInstance().callService
        val manager = (service as? MyCallService)?.obretiaHelper
            ?: (service as? MyCallServiceSystemRingtone)?.obretiaHelper ?: return
        if (call == null) return
        activity.lifecycleScope.launch {
            val config = manager.getCallScreenConfig(call) ?: return@launch
            val media = if (config.type == "CB_CATEGORY") categoryMedia(activity, config.categoryName.orEmpty())
            else listOf(config.mediaPath).filter { config.mediaType == "MEDIA_IMAGE" || config.mediaType == "MEDIA_VIDEO" }
            if (media.isEmpty() || activity.isDestroyed || shown !== call) return@launch
            root.findViewById<View>(R.id.incall_background_tint)
                .setBackgroundColor(activity.getColor(activity.prefs.themeColorRes()))
            root.visibility = View.VISIBLE
            colourCard(true)
            val video = media.firstOrNull { it.isVideo() }
            if (video != null) playVideo(video) else showImages(media)
        }
    }

    private fun showImages(images: List<String>) {
        showImage(images[0])
        timer = cycleImages(images) { next -> activity.runOnUiThread { if (!activity.isDestroyed) showImage(next) } }
    }

    private fun showImage(path: String) {
        val blur = activity.currentBlurLevel().toInt()
        val options = if (blur > 0) RequestOptions().transform(CenterCrop(), BlurTransformation(blur)) else RequestOptions().centerCrop()
        Glide.with(activity).load(path).apply(options.placeholder(R.color.callback_image_placeholder)).into(image)
    }

    private fun playVideo(path: String) {
        image.visibility = View.GONE
        playerView.visibility = View.VISIBLE
        val blur = activity.currentBlurLevel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && blur > 0f) {
            playerView.setRenderEffect(RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.CLAMP))
        }
        // Muted: the call service plays the ringing sound.
        player = MediaSourceFactory.createPlayer(activity, path, 0F, null, false, 500)
        playerView.player = player
    }

    /** Takes the call screen away, the card's texts back in their own colours. */
    private fun hide() {
        release()
        Glide.with(activity).clear(image)
        image.visibility = View.VISIBLE
        playerView.player = null
        playerView.visibility = View.GONE
        root.visibility = View.GONE
        colourCard(false)
    }

    /** Colours the texts of an answer screen added under the call screen shown. */
    fun colourAnswerScreen() = colourCard(root.visibility == View.VISIBLE)

    /**
     * The call card's name, number and state, and the Material 3 answer screen's remind, ignore and
     * end-and-accept texts: the preview's number colour over a call screen, else their own.
     */
    private fun colourCard(onScreen: Boolean) {
        val answer = activity.findViewById<View>(R.id.in_call_answer_layout)
        val texts = intArrayOf(R.id.incall_card_name, R.id.incall_card_number, R.id.incall_card_state).map { activity.findViewById<TextView>(it) } +
            intArrayOf(R.id.remind_me, R.id.in_call_answer_remind_later, R.id.ignore_call, R.id.end_and_accept).map { answer?.findViewById<TextView>(it) }
        for (text in texts.filterNotNull()) {
            val own = text.getTag(R.id.incall_background) as? ColorStateList
                ?: text.textColors.also { text.setTag(R.id.incall_background, it) }
            if (onScreen) AppUtils.applyColor(text, activity.prefs.numberTextColor()) else text.setTextColor(own)
        }
    }

    /** Stops the video and the images' turns (the screen is closing). */
    fun release() {
        timer?.cancel()
        timer = null
        player?.release()
        player = null
    }
}
