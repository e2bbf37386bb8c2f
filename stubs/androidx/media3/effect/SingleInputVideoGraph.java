// Stands in for androidx.media3.effect.SingleInputVideoGraph (media3-effect is not served here): the
// members the app's copied frame-processing error callback reads.
package androidx.media3.effect;

/** A video graph with one input; [listener] hears about its output and errors. */
public class SingleInputVideoGraph {
  /** The graph's listener (the exporter's VideoGraphWrapper in the transformer). */
  public Object listener;

  public SingleInputVideoGraph(Object listener) {
    this.listener = listener;
  }

  /** The graph's own frame-processor listener (R8 name "a"), bound to its graph. */
  public final class a {
    public final SingleInputVideoGraph this$0 = SingleInputVideoGraph.this;
  }
}
