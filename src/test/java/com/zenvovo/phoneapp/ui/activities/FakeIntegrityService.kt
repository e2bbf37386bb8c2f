package com.zenvovo.phoneapp.ui.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Bundle
import com.google.android.play.integrity.internal.i as ExpressIntegrityService
import com.google.android.play.integrity.internal.k as ExpressIntegrityCallback
import com.google.android.play.integrity.internal.r as DialogCallback
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The Play Store's express integrity service (IExpressIntegrityService, which Play Integrity names
 * `i`) as Play Integrity binds it on a phone: it keeps the cloud project each provider is prepared
 * for, hands out tokens of its own making and counts the fix-the-install dialogs asked for.
 */
class FakeIntegrityService : Binder(), ExpressIntegrityService {
    /** The cloud project numbers that token providers were prepared for. */
    val preparedFor = java.util.Collections.synchronizedList(ArrayList<Long>())
    /** The tokens handed out, in order. */
    val tokens = java.util.Collections.synchronizedList(ArrayList<String>())
    @Volatile var dialogRequests = 0

    init {
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IExpressIntegrityService")
    }

    /** Installs the Play Store with this service on the test's phone. */
    fun install(context: Context) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            @Suppress("DEPRECATION")
            versionCode = 84_000_000
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending"; enabled = true }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        val intent = Intent("com.google.android.play.core.expressintegrityservice.BIND_EXPRESS_INTEGRITY_SERVICE").setPackage("com.android.vending")
        val component = ComponentName("com.android.vending", "com.google.android.finsky.integrityservice.ExpressIntegrityService")
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } }
        shadowOf(context.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, component, this)
    }

    override fun asBinder() = this

    /** warmUpIntegrityToken: prepares a provider for the bundle's cloud project. */
    override fun e(request: Bundle, callback: ExpressIntegrityCallback) {
        preparedFor += request.getLong("cloud.prj")
        callback.e(Bundle().apply { putLong("warm.up.sid", preparedFor.size.toLong()) })
    }

    /** requestExpressIntegrityToken: a new token for the prepared provider. */
    override fun d(request: Bundle, callback: ExpressIntegrityCallback) {
        val token = "integrity-token-" + (tokens.size + 1) + "-" + request.getLong("warm.up.sid")
        tokens += token
        callback.c(Bundle().apply { putString("token", token); putLong("request.token.sid", tokens.size.toLong()) })
    }

    /** requestAndShowDialog: Play's fix-the-install dialog. */
    override fun c(request: Bundle, callback: DialogCallback) {
        dialogRequests++
    }

    /**
     * Play Integrity only talks to a Play Store signed with Google's key (its `ai.c`); the test's
     * store is signed with a key of its own, which this shadow takes as the Play Store's.
     */
    @Implements(className = "com.google.android.play.integrity.internal.ai", isInAndroidSdk = false)
    class ShadowPlayStoreSignature {
        companion object {
            @JvmStatic
            @Implementation
            fun c(signatures: Array<Signature>?): Boolean = !signatures.isNullOrEmpty()
        }
    }
}
