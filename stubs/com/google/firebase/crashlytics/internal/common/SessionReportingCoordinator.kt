// Stand-in for Firebase Crashlytics' report coordinator (com.google.firebase:firebase-crashlytics, not served here): nothing is reported; only the type the app names.
package com.google.firebase.crashlytics.internal.common

class SessionReportingCoordinator
