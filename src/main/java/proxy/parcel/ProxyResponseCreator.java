package proxy.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProxyResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Bundle extras = null;
        int flags = 0;
        byte[] payload = null;
        int result = 0;
        int version = 0;
        PendingIntent pendingIntent = null;

        while (in.dataPosition() < end) {
            int header = in.readInt();

            switch ((char) header) {
                case '\u0001': {
                    result = SafeParcelReader.q(header, in);
                    break;
                }
                case '\u0002': {
                    pendingIntent = SafeParcelReader.createParcelable(in, header, PendingIntent.CREATOR);
                    break;
                }
                case '\u0003': {
                    flags = SafeParcelReader.q(header, in);
                    break;
                }
                case '\u0004': {
                    extras = SafeParcelReader.b(header, in);
                    break;
                }
                case '\u0005': {
                    payload = SafeParcelReader.c(header, in);
                    break;
                }
                case (char) 1000: {
                    version = SafeParcelReader.q(header, in);
                    break;
                }
                default: {
                    SafeParcelReader.v(header, in);
                }
            }
        }

        SafeParcelReader.k(end, in);

        return new ProxyResponse(version, result, pendingIntent, flags, extras, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProxyResponse[size];
    }

}
