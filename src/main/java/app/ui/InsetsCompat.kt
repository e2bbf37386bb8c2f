package app.ui

/** Window insets, as the inset listeners of the intro screens name them. */
typealias InsetsCompat = androidx.core.view.WindowInsetsCompat

/** A window-insets listener, under the same screens' name. */
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener
