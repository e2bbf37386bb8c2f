/*
 * Handles a click in one of three ways chosen by kind, casting owner and payload to the types that
 * kind expects, so a mismatched pair throws ClassCastException. Kind 0 messages a contact number
 * through CallLogUtils, kind 1 reports a favourite tap to the adapter's listener, and any other
 * kind opens FullscreenImageViewer over the owner's image list.
 */
package app.handlers

import app.ui.adapter.FavouritesAdapter
import android.content.Intent
import android.view.View
import calls.CallLogUtils
import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer

class ActionClickListener2(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                val activity = owner as ContactDetailActivity
                val phoneNumber = payload as ContactDataItem
                CallLogUtils.messageNumber(activity, phoneNumber.number)
            }
            1 -> {
                val adapter = owner as FavouritesAdapter
                val holder = payload as FavouritesAdapter.FavouriteViewHolder
                try {
                    val listener = adapter.listener
                    // Any exception in this block, such as the item not being a Contact, is caught
                    // and printed, so the tap is dropped instead of crashing.
                    val contact = adapter.getItemAt(holder.bindingPosition()) as Contact
                    listener.onEvent(FavouritesAdapter.Event.Click(holder.bindingPosition(), contact))
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Result.failure<Unit>(exception)
                }
            }
            else -> {
                val categories = owner as AddCategories
                val imagePath = payload as String
                val intent = Intent(categories, FullscreenImageViewer::class.java)
                val images = categories.imagePaths
                intent.putExtra("images", images)
                // The start index is found by value: with imagePaths [a, b, c] and path b it is 1,
                // and a path not in the list gives -1.
                intent.putExtra("start_position", images.indexOf(imagePath))
                intent.putExtra("should_center_crop", true)
                categories.startActivity(intent)
            }
        }
    }
}
