/*
 * Dispatches on kind to one of six callbacks, each casting target and argument to the types it
 * needs: a profile cleanup job, bottom or top padding from an inset size, building the
 * remove-members dialog, configuring the voicemail dialog, and, for any other kind, deleting the
 * selected category images. DialogActionHandler wires that last branch to its delete button
 * through kind 5.
 */
package app.dialog

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.background.callbacks.SyncSelectedCategories
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.utils.FileUtils
import app.groups.GroupDialogAction
import app.incall2.CallScreenFragment
import app.screens.InsetsPaddingFragment
import app.analytics.isPlainFileName
import app.analytics.logDebug
import app.analytics.showToast
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class ConfirmActionHandler(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any): Any {
        return when (kind) {
            0 -> {
                val activity = target as ManageProfileActivity
                val dialog = arg0 as DialogInterface
                // The cleanup job runs on the IO dispatcher within the activity's lifecycle scope,
                // so it stops if the activity is destroyed.
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = ManageProfileActivity.ProfileCleanupJob(activity, null)
                )
                Unit
            }

            1 -> {
                val host = target as CallScreenFragment
                val size = arg0 as Int?
                val fullLayout = host.binding.fullLayout
                // Only the bottom padding changes, set to the received size; a null size throws
                // through the !!.
                fullLayout.setPadding(
                    fullLayout.paddingLeft,
                    fullLayout.paddingTop,
                    fullLayout.paddingRight,
                    size!!
                )
                Unit
            }

            2 -> {
                val fragment = target as GroupDetailFragment
                val dialog = arg0 as MaterialAlertDialogBuilder
                dialog.setMessage(fragment.getString(R.string.remove_group_members_message))
                val positive = fragment.getString(R.string.action_remove)
                dialog.setPositiveButton(positive, FunctionClickListener(GroupDialogAction(fragment, 1)))
                val negative = fragment.getString(R.string.action_later)
                DialogHelper.addNegativeButton(
                    AppCallbacks.dismissAction(negative, "getString(...)", 0),
                    dialog,
                    negative
                )
                Unit
            }

            3 -> {
                val fragment = target as AutoRedialSetting
                val dialog = arg0 as MaterialAlertDialogBuilder
                // This branch returns whatever configureVoiceMailDialog returns instead of Unit.
                AutoRedialSetting.configureVoiceMailDialog(fragment, dialog)
            }

            4 -> {
                val fragment = target as InsetsPaddingFragment
                val extra = arg0 as Int?
                val content = fragment.contentView
                // When the fragment has no content view the inset is ignored; otherwise only the
                // top padding is replaced.
                if (content != null) {
                    content.setPadding(
                        content.paddingLeft,
                        extra!!,
                        content.paddingRight,
                        content.paddingBottom
                    )
                }
                Unit
            }

            else -> {
                val activity = target as ViewCategories
                val dialog = arg0 as DialogInterface
                val toDelete = ArrayList<String>()
                val adapter = activity.adapter
                val images = activity.images
                // Selected positions come from the adapter's sparse selection keys; with no
                // adapter nothing is marked for deletion.
                if (adapter != null) {
                    val selectedItems = adapter.selectedItems
                    val selectedPositions = ArrayList<Int>(selectedItems.size())
                    for (i in 0 until selectedItems.size()) {
                        selectedPositions.add(selectedItems.keyAt(i))
                    }
                    // Images are matched by index, e.g. selection keys 0 and 2 over [a, b, c] mark
                    // a and c.
                    images.forEachIndexed { index, image ->
                        if (selectedPositions.contains(index)) {
                            toDelete.add(image)
                        }
                    }
                }
                // The copy keeps the full list in its old order, so addAll below rebuilds it
                // exactly once the list is empty.
                val previous = images.toList()
                // removeAll drops every entry equal to a selected path, so duplicates of a
                // selected image also go.
                images.removeAll(toDelete)
                if (images.size <= 0) {
                    // At least one image has to stay, so the removal is undone
                    activity.showToast(activity.getString(R.string.keep_one_image))
                    images.addAll(previous)
                } else {
                    val category = activity.category
                    // With no category the files stay on disk, but the list, the selection mode
                    // and the stored string are still updated.
                    if (category != null) {
                        for (image in toDelete) {
                            logDebug("Delete item > $image")
                            // Plain file names are resolved inside the category's directory;
                            // anything else is treated as a full path and deleted directly, both
                            // after trimming whitespace.
                            if (isPlainFileName(image)) {
                                FileUtils.deleteFile(
                                    File(
                                        FileUtils.categoryDirectory(category.category_name),
                                        FileUtils.imageFileName(image.trim())
                                    )
                                )
                                continue
                            }
                            FileUtils.deleteFile(File(image.trim()))
                        }
                    }
                    activity.updateImages(images)
                    activity.actionMode?.finish()
                    // The category stores its images as one string joined with comma and space,
                    // e.g. [a, b] becomes "a, b".
                    activity.category?.category_images = images.joinToString()
                    activity.lifecycleScope.launch(block = SyncSelectedCategories(activity, null))
                }
                Unit
            }
        }
    }
}
