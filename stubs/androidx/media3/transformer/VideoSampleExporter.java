// Stands in for androidx.media3.transformer.VideoSampleExporter (media3-transformer is not served here):
// the members the app's copied end-of-stream callback uses.
package androidx.media3.transformer;

import androidx.media3.common.util.Consumer;

/** Feeds processed video frames to the encoder; records when the last frame was presented. */
public class VideoSampleExporter {
  /** Presentation time of the final frame, in microseconds; set once input has ended. */
  public long finalFramePresentationTimeUs = -9223372036854775807L;
  public final EncoderWrapper encoderWrapper = new EncoderWrapper();

  /** The encoder end: counts input and knows when its input has ended. */
  public static final class EncoderWrapper {
    private boolean inputEnded;

    /** Marks the end of the encoder's input; a second call is an error. */
    public void signalEndOfInputStream() throws ExportException {
      if (inputEnded) {
        throw ExportException.createForUnexpected(new IllegalStateException("Input already ended"));
      }
      inputEnded = true;
    }

    public boolean isInputEnded() {
      return inputEnded;
    }
  }

  /** The video graph's listener: errors go to [errorConsumer]. */
  public final class VideoGraphWrapper {
    public final VideoSampleExporter this$0 = VideoSampleExporter.this;
    public final Consumer<ExportException> errorConsumer;

    public VideoGraphWrapper(Consumer<ExportException> errorConsumer) {
      this.errorConsumer = errorConsumer;
    }
  }
}
