package androidx.room

import androidx.recyclerview.widget.RecyclerView
import databinding.ContactAvatarBinding

/** The avatar style grid of the contact-avatar screen (ContactAvatarBinding.recyclerView). */
val ContactAvatarBinding.avatarList: RecyclerView
    get() = recyclerView

/** The lazily made value, read the way Java reads it (Lazy.getValue()): the same as [Lazy.value]. */
fun <T> Lazy<T>.getValue(): T = value
