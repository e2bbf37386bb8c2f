package videos

import androidx.lifecycle.ViewModel

/** The add-videos screen's view model; the screen keeps its picked videos itself for now. */
class VideosViewModel : ViewModel()
