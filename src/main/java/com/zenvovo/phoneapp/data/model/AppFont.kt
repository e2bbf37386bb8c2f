package com.zenvovo.phoneapp.data.model

import android.graphics.Typeface

/**
 * A font the user may pick for the app's texts. [id] is what the settings store (the font
 * picker keeps "currentFont"); [family] is the system font family that draws it.
 */
data class AppFont(
    val id: String,
    val family: String,
    val style: Int = Typeface.NORMAL,
    /** Only Pro users may pick it (the personalise screen checks the purchase). */
    val isPro: Boolean = false,
) {
    /** The name shown under the sample and stored as the choice: the id itself. */
    val name: String get() = id

    fun typeface(): Typeface = Typeface.create(family, style)
}

/** The fonts of the font picker, the default one first. */
@JvmField
val appFonts: List<AppFont> = listOf(
    AppFont("Default", "sans-serif"),
    AppFont("Light", "sans-serif-light"),
    AppFont("Medium", "sans-serif-medium"),
    AppFont("Condensed", "sans-serif-condensed"),
    AppFont("Serif", "serif", isPro = true),
    AppFont("Mono", "monospace", isPro = true),
    AppFont("Casual", "casual", isPro = true),
    AppFont("Cursive", "cursive", isPro = true),
)

/** The fonts of the font picker ([appFonts]). */
fun getAppFonts(): List<AppFont> = appFonts
