package app.views

/** [FocusRunnable] under the name the groups dialog uses: ViewRunnable(field, 3) focuses it and opens the keyboard. */
typealias ViewRunnable = FocusRunnable
