// Stand-in for Firebase Crashlytics' queued report (com.google.firebase:firebase-crashlytics, not served here): a session id and the report file on disk; only the members the app calls.
package com.google.firebase.crashlytics.internal.common

import java.io.File

class CrashlyticsReportWithSessionId(val sessionId: String, val reportFile: File)
