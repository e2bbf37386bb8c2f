package app.incall2

import app.incall.InCallPresenter

/** [InCallPresenter.toggleSpeaker] under the name the bottom bar's audio button uses. */
fun InCallPresenter.toggleSpeakerphone() = toggleSpeaker()
