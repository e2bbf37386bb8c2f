// Stand-in for an internal class of Google Identity Services (play-services-auth, not served on the registry here); the app imports it next to Identity and calls nothing on it.
package com.google.android.gms.internal.auth_api

class zbz
