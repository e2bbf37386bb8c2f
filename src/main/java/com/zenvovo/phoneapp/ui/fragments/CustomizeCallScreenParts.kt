package com.zenvovo.phoneapp.ui.fragments

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import answerstyle.AnswerStyles
import app.analytics.AppUtils
import app.clicks.CategoryActions
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.getFullPath
import java.util.Timer
import java.util.TimerTask

// The customise-call-screen page's buttons: each opens the screen where that part of the call
// screen is chosen; the page redraws its preview when it is shown again.

/**
 * The background sheet of the customise page: where the call-screen background comes from. The
 * choice is reported to the page ([CategoryActions.onConfirmed] / [CategoryActions.onCancelled]).
 */
class CategorySheet private constructor(private val activity: FragmentActivity) {

    fun show(actions: CategoryActions) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.ccs_sheet_title)
            .setItems(arrayOf(activity.getString(R.string.ccs_sheet_backgrounds), activity.getString(R.string.background_page_title))) { dialog, which ->
                dialog.dismiss()
                actions.onConfirmed()
                // The backgrounds, or the call screen now with the contacts that have their own.
                activity.startActivity(Intent(activity, if (which == 0) Backgrounds::class.java else BackgroundPage::class.java))
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                actions.onCancelled()
            }
            .show()
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): CategorySheet = CategorySheet(activity)
    }
}

/** A picture for the call screen: the backgrounds page, where a picked image becomes the background. */
fun AppUtils.showChooseDrawableGallery(activity: FragmentActivity, preview: ImageView) {
    activity.startActivity(Intent(activity, Backgrounds::class.java))
}

/** The background categories, one of which the call screen cycles through. */
fun AppUtils.showDrawableCategories(activity: FragmentActivity, preview: ImageView, actions: CategoryActions) {
    activity.startActivity(Intent(activity, CategoriesActivity::class.java))
}

/** The answer buttons' style (the answering-style page). */
fun AppUtils.changeCallDrawable(activity: FragmentActivity, preview: ImageView) {
    activity.startActivity(Intent(activity, AnsweringStyle::class.java))
}

/** The ringtone of calls. */
fun AppUtils.openChooseRingtoneSheet(activity: FragmentActivity) {
    activity.startActivity(Intent(activity, RingtoneSettingActivity::class.java))
}

/** The answer-style preview for the stored style [style]. */
fun AnswerStyles.newInstance(style: String): Fragment = createFragment(style)

/**
 * Shows the images of the background category [category] on the preview, one after the other
 * every three seconds (the page's [CustomizeCallScreen.timer]; cancelled when the page stops).
 */
suspend fun CustomizeCallScreen.getCallbackCategoryUris(category: String) {
    val context = context ?: return
    val images = categoryMedia(context, category)
    if (images.isEmpty() || !isAdded) return
    showImage(images[0])
    timer = cycleImages(images) { image ->
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            Glide.with(this@getCallbackCategoryUris).load(image).centerCrop().into(binding.imageView)
        }
    }
}

/** The full paths of the background category [category]'s images or videos, in its order. */
suspend fun categoryMedia(context: Context, category: String): List<String> = withContext(Dispatchers.IO) {
    DhunDb.getDatabase(context).categoriesDao().getByName(category)
        ?.getImageList().orEmpty().map { it.trim().getFullPath() }
}

/**
 * Hands [show] the next of [images] every three seconds (on the timer's thread), the first one
 * being already shown; null, and no timer, for fewer than two.
 */
fun cycleImages(images: List<String>, show: (String) -> Unit): Timer? {
    if (images.size < 2) return null
    var index = 0
    return Timer().apply {
        schedule(object : TimerTask() {
            override fun run() {
                index = (index + 1) % images.size
                show(images[index])
            }
        }, 3000L, 3000L)
    }
}
