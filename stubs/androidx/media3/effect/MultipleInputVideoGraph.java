// Stands in for androidx.media3.effect.MultipleInputVideoGraph (media3-effect is not served here): the
// members the app's copied end-of-stream callback reads; it renders no frames.
package androidx.media3.effect;

/** A video graph mixing several inputs; [listener] hears about its output, the last frame's time is kept. */
public class MultipleInputVideoGraph {
  /** The graph's listener (the exporter's VideoGraphWrapper in the transformer). */
  public Object listener;
  /** Presentation time of the last frame rendered to the output, in microseconds. */
  public long lastRenderedPresentationTimeUs = -9223372036854775807L;

  /** Makes and releases the graph's GL objects; released when the graph is released. */
  public androidx.media3.common.GlObjectsProvider glObjectsProvider;

  public MultipleInputVideoGraph(Object listener) {
    this.listener = listener;
  }

  public MultipleInputVideoGraph(Object listener, androidx.media3.common.GlObjectsProvider glObjectsProvider) {
    this.listener = listener;
    this.glObjectsProvider = glObjectsProvider;
  }

  /** The graph's own output-frame listener (R8 name "a"), bound to its graph. */
  public final class a {
    public final MultipleInputVideoGraph this$0 = MultipleInputVideoGraph.this;

    /** Called when the compositor has no more frames: the owner then ends the encoder's input. */
    public void onEnded(Runnable endOfStream) {
      endOfStream.run();
    }
  }
}
