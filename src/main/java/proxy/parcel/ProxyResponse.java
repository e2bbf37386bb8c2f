/*
 * Carries a result code, a PendingIntent, int flags, an extras Bundle and a payload byte array,
 * and writes them to a Parcel as numbered fields in the same header scheme as ProxyRequest.
 * ProxyResponseCreator matches ids 1 to 5 and 1000 to rebuild it.
 */
package proxy.parcel;

import util.LifecycleScopeHelper;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import base.AbstractParcelable;

public final class ProxyResponse extends AbstractParcelable {
    public static final Parcelable.Creator<ProxyResponse> CREATOR = new ProxyResponseCreator();

    public final int flags;
    public final Bundle extras;

    public final PendingIntent pendingIntent;
    public final byte[] payload;
    public final int resultCode;

    public final int versionCode;

    /**
     * Field numbers do not follow argument order: pendingIntent is field 2 but the third argument.
     */
    public ProxyResponse(
            final int versionCode,
            final int resultCode,
            final PendingIntent pendingIntent,
            final int flags,
            final Bundle extras,
            final byte[] payload
    ) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.flags = flags;
        this.extras = extras;
        this.payload = payload;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        int startISafe = LifecycleScopeHelper.beginObjectHeader(20293, dest);
        LifecycleScopeHelper.writeHeader(1, 4, dest);
        dest.writeInt(this.resultCode);
        LifecycleScopeHelper.writeParcelable(dest, 2, this.pendingIntent, parcelableFlags, false);
        LifecycleScopeHelper.writeHeader(3, 4, dest);
        dest.writeInt(this.flags);
        LifecycleScopeHelper.writeBundle(dest, 4, this.extras, false);
        LifecycleScopeHelper.writeByteArray(dest, 5, this.payload, false);
        // Version code is written last as field 1000, after the data fields.
        LifecycleScopeHelper.writeHeader(1000, 4, dest);
        dest.writeInt(this.versionCode);
        LifecycleScopeHelper.finishObjectHeader(startISafe, dest);
    }
}
