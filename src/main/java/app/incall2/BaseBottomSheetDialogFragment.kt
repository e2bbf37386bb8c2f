package app.incall2

/** The app's bottom-sheet base, as the in-call sheets of this package name it. */
typealias BaseBottomSheetDialogFragment = app.inject.BaseBottomSheetDialogFragment
