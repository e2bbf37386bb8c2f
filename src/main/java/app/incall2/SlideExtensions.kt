package app.incall2

import com.ncorti.slidetoact.SlideToActView

/** Sets the slider's [SlideToActView.onSlideCompleteListener], in the setter form the answer sheet uses. */
fun SlideToActView.setOnSlideCompleteListener(listener: SlideToActView.OnSlideCompleteListener?) {
    onSlideCompleteListener = listener
}
