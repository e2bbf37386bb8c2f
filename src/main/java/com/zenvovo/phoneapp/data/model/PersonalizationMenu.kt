package com.zenvovo.phoneapp.data.model

import androidx.annotation.DrawableRes

/** One entry of the personalisation screen: [id] ("PM_ID_FONT", "PM_ID_THEME"...) picks what it opens. */
data class PersonalizationMenu(
    val id: String,
    val title: String,
    @DrawableRes val icon: Int,
)
