package com.zenvovo.phoneapp

import android.app.Application

/**
 * The Application that the manifest names. AppComponent.injectAppClass injects it once the
 * dependency component is in the build.
 */
open class AppClass : Application()
