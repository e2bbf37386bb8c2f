// Stand-in for androidx.media3.transformer.EncoderUtil (media3-transformer, which the registry refuses here).
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import com.google.common.collect.ImmutableList;
import java.util.Locale;

/** The device's encoders, read from the platform's codec list. */
public final class EncoderUtil {

    private EncoderUtil() {}

    /** Every encoder of the device that takes [mimeType], in the platform's order. */
    public static ImmutableList<MediaCodecInfo> getSupportedEncoders(String mimeType) {
        ImmutableList.Builder<MediaCodecInfo> encoders = ImmutableList.builder();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    encoders.add(info);
                    break;
                }
            }
        }
        return encoders.build();
    }

    /** Whether [encoderInfo] encodes [mimeType] in hardware (the platform says so from API 29). */
    public static boolean isHardwareAccelerated(MediaCodecInfo encoderInfo, String mimeType) {
        if (Build.VERSION.SDK_INT >= 29) {
            return encoderInfo.isHardwareAccelerated();
        }
        return !isSoftwareOnly(encoderInfo, mimeType);
    }

    private static boolean isSoftwareOnly(MediaCodecInfo encoderInfo, String mimeType) {
        if (mimeType != null && mimeType.startsWith("audio/")) {
            return true;
        }
        String name = encoderInfo.getName().toLowerCase(Locale.ROOT);
        if (name.startsWith("arc.")) {
            return false;
        }
        return name.startsWith("omx.google.")
                || name.startsWith("omx.ffmpeg.")
                || (name.startsWith("omx.sec.") && name.contains(".sw."))
                || name.startsWith("c2.android.")
                || name.startsWith("c2.google.")
                || (!name.startsWith("omx.") && !name.startsWith("c2."));
    }
}
