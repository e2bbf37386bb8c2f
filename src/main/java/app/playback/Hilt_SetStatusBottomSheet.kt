package app.playback

import app.inject.BaseBottomSheetDialogFragment

/** The generated base of [SetStatusBottomSheet]: its fields are injected when it is attached. */
abstract class Hilt_SetStatusBottomSheet : BaseBottomSheetDialogFragment()
