package app.inject

/** A provider of a dependency (Firebase's component Provider), taken untyped. */
typealias Provider = com.google.firebase.inject.Provider<Any?>
