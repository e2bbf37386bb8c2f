// Stands in for androidx.media3.effect.GlShaderProgram (media3-effect is not served here): only the
// error listener the app implements.
package androidx.media3.effect;

import androidx.media3.common.VideoFrameProcessingException;

/** A shader program processing video frames on the GPU. */
public interface GlShaderProgram {
  /** Hears when processing a frame fails. */
  interface ErrorListener {
    void onError(VideoFrameProcessingException e);
  }
}
