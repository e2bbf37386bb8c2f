package sound

/** The call-waiting sound store under the name CallWaitingSoundActivity uses. */
typealias SoundRepository = app.backup.SoundState
