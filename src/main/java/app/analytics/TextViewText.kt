package app.analytics

import android.widget.TextView

/** The view's trimmed text as a String ("" when it has none); the receiver form of text(view). */
fun TextView.text(): String = AppUtils.textValue(this)
