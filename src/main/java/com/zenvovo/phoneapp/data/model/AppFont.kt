package com.zenvovo.phoneapp.data.model

import android.graphics.Typeface
import androidx.annotation.StyleRes
import com.zenvovo.phoneapp.R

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
    /** The theme overlay that gives the app's screens this font (0: the theme's own). */
    @StyleRes val overlay: Int = 0,
) {
    /** The name shown under the sample and stored as the choice: the id itself. */
    val name: String get() = id

    fun typeface(): Typeface = Typeface.create(family, style)
}

/** The fonts of the font picker, the default one first. */
@JvmField
val appFonts: List<AppFont> = listOf(
    AppFont("Default", "sans-serif"),
    AppFont("Light", "sans-serif-light", overlay = R.style.AppFont_Light),
    AppFont("Medium", "sans-serif-medium", overlay = R.style.AppFont_Medium),
    AppFont("Condensed", "sans-serif-condensed", overlay = R.style.AppFont_Condensed),
    AppFont("Serif", "serif", isPro = true, overlay = R.style.AppFont_Serif),
    AppFont("Mono", "monospace", isPro = true, overlay = R.style.AppFont_Mono),
    AppFont("Casual", "casual", isPro = true, overlay = R.style.AppFont_Casual),
    AppFont("Cursive", "cursive", isPro = true, overlay = R.style.AppFont_Cursive),
)

/** The fonts of the font picker ([appFonts]). */
fun getAppFonts(): List<AppFont> = appFonts
