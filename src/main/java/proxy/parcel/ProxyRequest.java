/*
 * Holds a request's URL, method code, timeout, body, extras and version code in final fields, and
 * writes them to a Parcel as numbered fields inside an object header. ProxyRequestCreator reads
 * them back by number, so the ids 1 to 5 and 1000 used here must match its switch cases.
 */
package proxy.parcel;

import util.LifecycleScopeHelper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import base.AbstractParcelable;

public final class ProxyRequest extends AbstractParcelable {
    public static final Parcelable.Creator<ProxyRequest> CREATOR = new ProxyRequestCreator();

    public final byte[] body;
    public final Bundle extras;
    public final int method;
    public final long timeout;
    public final String url;
    public final int versionCode;

    public ProxyRequest(
        final int versionCode,
        final String url,
        final int method,
        final long timeout,
        final byte[] body,
        final Bundle extras
    ) {
        this.versionCode = versionCode;
        this.url = url;
        this.method = method;
        this.timeout = timeout;
        this.body = body;
        this.extras = extras;
    }

    @Override
    public final String toString() {
        // Leaves out timeout, body, extras and versionCode.
        return "ProxyRequest[ url: " + this.url + ", method: " + this.method + " ]";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int startISafe = LifecycleScopeHelper.beginObjectHeader(20293, dest);
        LifecycleScopeHelper.writeString(dest, 1, this.url, false);
        // The second argument is the byte width of the raw value written next: 4 for the int
        // method, 8 for the long timeout.
        LifecycleScopeHelper.writeHeader(2, 4, dest);
        dest.writeInt(this.method);
        LifecycleScopeHelper.writeHeader(3, 8, dest);
        dest.writeLong(this.timeout);
        LifecycleScopeHelper.writeByteArray(dest, 4, this.body, false);
        LifecycleScopeHelper.writeBundle(dest, 5, this.extras, false);
        LifecycleScopeHelper.writeHeader(1000, 4, dest);
        dest.writeInt(this.versionCode);
        // Closes the header opened at the start, using the position that call returned.
        LifecycleScopeHelper.finishObjectHeader(startISafe, dest);
    }
}
