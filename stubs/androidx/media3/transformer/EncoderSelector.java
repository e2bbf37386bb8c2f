// Stand-in for androidx.media3.transformer.EncoderSelector (media3-transformer, which the registry refuses here).
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import com.google.common.collect.ImmutableList;

/** Chooses the encoders a transformation may use for a MIME type, in order of preference. */
public interface EncoderSelector {

    /** The hardware-accelerated encoders of the type, or all of them when none is. */
    EncoderSelector DEFAULT = mimeType -> {
        ImmutableList<MediaCodecInfo> all = EncoderUtil.getSupportedEncoders(mimeType);
        ImmutableList.Builder<MediaCodecInfo> hardware = ImmutableList.builder();
        for (MediaCodecInfo info : all) {
            if (EncoderUtil.isHardwareAccelerated(info, mimeType)) hardware.add(info);
        }
        ImmutableList<MediaCodecInfo> chosen = hardware.build();
        return chosen.isEmpty() ? all : chosen;
    };

    /** The encoders to try for [mimeType], best first; empty when the device has none. */
    ImmutableList<MediaCodecInfo> selectEncoderInfos(String mimeType);
}
