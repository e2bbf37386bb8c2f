package app.inject;

/**
 * Registered by HiltActivity's constructor; forwards the callback to its one-time injection.
 */
public final class InjectCallback implements c.b_2 {
  public final HiltActivity activity;

  public InjectCallback(HiltActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    activity.injectIfNeeded();
  }
}
