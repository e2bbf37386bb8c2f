// Stand-in for FirebaseInstallationsApi (com.google.firebase:firebase-installations-interop): the type only.
package com.google.firebase.installations

interface FirebaseInstallationsApi
