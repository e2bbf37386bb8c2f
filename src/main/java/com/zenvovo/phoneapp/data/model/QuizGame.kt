package com.zenvovo.phoneapp.data.model

import androidx.annotation.Keep

/** One game of the quiz and games list: its banner image and the page it opens. */
@Keep
data class QuizGame(
    val id: String = "",
    val name: String? = null,
    val image: String? = null,
    val url: String? = null,
)
