/*
 * Implements View.OnClickListener, and kind decides what type target is cast to and what a click
 * does. The larger branches act on a contact's data items, offering a choice when there is no
 * primary, and preview the ringtone set in RingtoneSettingActivity. The ringtone preview is a
 * toggle: a click with no player and no ringtone starts playback, and a click with either set
 * calls resetPlayback. The rest forward the click to a fragment or activity method, start an
 * activity, or switch call audio to Bluetooth. Kinds outside 0 to 5 assume an AudioPlayerFragment
 * target.
 */
package app.handlers

import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.telecom.CallAudioState
import app.dialer.calls.ContactActionLambda
import com.google.android.exoplayer2.C
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import app.analytics.AppUtils
import compat.RingtoneFeatures
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import app.playback.AudioPlayerFragment
import app.backup.MediaSourceFactory
import app.ui.callbacks2.BindableFragment

// Click listener shared by several screens; [kind] selects which one runs.
class MultiClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Branches match by value, so listing 4 before 3 changes nothing.
        when (this.kind) {
            0 -> {
                val activity = this.target as ContactDetailActivity
                // ContactActionLambda with kind 1 receives the chosen data string.
                val contactActionLambda = ContactActionLambda(activity, 1)
                // A null contact gives an empty list, so the click does nothing, just as it does
                // with zero data items.
                val data = activity.contact?.dataItems ?: emptyList()
                if (data.size == 1) {
                    // A single item is used directly, with no dialog.
                    contactActionLambda.invoke(data.first().data)
                } else if (data.size > 1) {
                    val contact = activity.contact
                    // The contact is non-null here, because a null contact would have produced an
                    // empty list.
                    checkNotNull(contact)
                    // Prefer the entry marked as primary
                    var primary: ContactDataItem? = null
                    // The first item flagged primary wins and skips the choice dialog.
                    for (item in contact.dataItems) {
                        if (item.isPrimary) {
                            primary = item
                            break
                        }
                    }
                    if (primary != null) {
                        contactActionLambda.invoke(primary.data)
                    } else {
                        // With no primary item, every item's data string becomes a choice, in list
                        // order.
                        val values = ArrayList<String>(data.size)
                        for (item in data) {
                            values.add(item.data)
                        }
                        val choices = values.toTypedArray()
                        val builder = MaterialAlertDialogBuilder(
                            activity,
                            R.style.AlertDialogBuilderPreview_BottomSheet
                        )
                        // The sheet cannot be dismissed with back or an outside touch, so the user
                        // must pick through the handler.
                        builder.setCancelable(false)
                        // AlertDialogHandler, with kind 0, configures the builder with the choices
                        // and the lambda. It runs before create(), because changes to the builder
                        // after create() do not reach the shown dialog.
                        AlertDialogHandler(
                            activity,
                            choices,
                            contactActionLambda,
                            0
                        ).invoke(builder)
                        builder.create().show()
                    }
                }
            }

            1 -> {
                val fragment = this.target as BindableFragment
                fragment.bindViews()
            }

            2 -> {
                val fragment = this.target as GroupDetailFragment
                fragment.onActionClicked()
            }

            4 -> {
                val page = this.target as BackgroundPage
                page.startActivity(Intent(page, CategoriesActivity::class.java))
            }

            3 -> {
                val activity = this.target as AudioRouteActivity
                // The route is set on the CallManager singleton before the activity closes.
                CallManager.getInstance().setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
                activity.finish()
            }

            5 -> {
                val activity = this.target as RingtoneSettingActivity
                // Either field being set counts as playing, so the click goes to the stop path in
                // the else branch.
                if (activity.mediaPlayer == null && activity.ringtone == null) {
                    activity.resetPlayback()
                    // Video and audio types use their stored path as is, even when empty. The
                    // system type falls back to the default ringtone URI when its path is empty,
                    // and so does any other type.
                    val sourceUri = when (activity.ringingType) {
                        "RINGING_TYPE_VIDEO" -> activity.videoPath
                        "RINGING_TYPE_AUDIO" -> activity.ringtonePath
                        "RINGING_TYPE_SYSTEM" -> {
                            if (activity.ringtonePath.isEmpty()) {
                                activity.joltRingtoneHelper.defaultRingtoneUri().toString()
                            } else {
                                activity.ringtonePath
                            }
                        }

                        else -> activity.joltRingtoneHelper.defaultRingtoneUri().toString()
                    }
                    // An empty source shows a toast and starts nothing, and the button text stays
                    // as it was.
                    if (sourceUri.isEmpty()) {
                        AppUtils.showToast(activity, activity.getString(R.string.ringtone_not_found_change_setting))
                    } else {
                        val parse = Uri.parse(sourceUri)
                        // System URIs play through a RingtoneManager Ringtone with media usage.
                        // Other URIs go to MediaSourceFactory with matching ExoPlayer audio
                        // attributes.
                        if (activity.joltRingtoneHelper.isSystemUri(parse)) {
                            // getRingtone can return null. The null-safe calls below then do
                            // nothing, while the button text still changes.
                            val ringtone = RingtoneManager.getRingtone(activity, parse)
                            activity.ringtone = ringtone
                            ringtone?.setAudioAttributes(
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()
                            )
                            // RingtoneFeatures.enableLooping is called only on Android P (API 28)
                            // and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                activity.ringtone?.let { RingtoneFeatures.enableLooping(it) }
                            }
                            activity.ringtone?.play()
                            activity.binding.playButton.setText(activity.getString(R.string.stop_text))
                        } else {
                            // Storing the new player makes the next click take the stop path.
                            activity.mediaPlayer = MediaSourceFactory.create(
                                activity,
                                sourceUri,
                                null,
                                com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                                    .setUsage(C.USAGE_MEDIA)
                                    .build(),
                                true
                            )
                            activity.binding.playButton.setText(activity.getString(R.string.stop_text))
                        }
                    }
                } else {
                    activity.resetPlayback()
                }
            }

            else -> {
                // Fallback for every kind outside 0 to 5.
                val fragment = this.target as AudioPlayerFragment
                fragment.togglePlayback()
            }
        }
    }
}
