/*
 * Rebuilds a ProxyRequest from a Parcel. The object header gives the end position, then each
 * tagged field is routed by its number into a local. The constructor receives the locals in its
 * own argument order, with versionCode first.
 */
package proxy.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProxyRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Bundle extras = null;
        // Fields absent from the parcel keep these defaults, null or zero.
        int method = 0;
        long timeout = 0;
        int version = 0;
        String url = null;
        byte[] body = null;

        while (in.dataPosition() < end) {
            final int header = in.readInt();
            // Only the low 16 bits of the header pick the case; for example, 1000 selects
            // versionCode.
            switch ((char) header) {
                case (char) 1:
                    url = SafeParcelReader.f(header, in);
                    break;
                case (char) 2:
                    method = SafeParcelReader.q(header, in);
                    break;
                case (char) 3:
                    timeout = SafeParcelReader.s(header, in);
                    break;
                case (char) 4:
                    body = SafeParcelReader.c(header, in);
                    break;
                case (char) 5:
                    extras = SafeParcelReader.b(header, in);
                    break;
                case (char) 1000:
                    version = SafeParcelReader.q(header, in);
                    break;
                // Any field number not listed above, such as one ProxyRequest never writes, is
                // handed off here rather than stored.
                default:
                    SafeParcelReader.v(header, in);
            }
        }
        SafeParcelReader.k(end, in);

        return new ProxyRequest(version, url, method, timeout, body, extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProxyRequest[size];
    }


}
