package com.zenvovo.phoneapp.data.model

import androidx.annotation.DrawableRes

/** One launcher icon the user may pick: [id] names its activity-alias, [icon] its picture. */
data class AppIcon(
    val id: String,
    @DrawableRes val icon: Int,
    val selected: Boolean = false,
)
