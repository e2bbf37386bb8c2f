/*
 * Forwards the activity's context-available event to HiltActivity.injectIfNeeded and ignores the
 * supplied context.
 */
package app.inject;

public final class InjectCallback implements androidx.activity.contextaware.OnContextAvailableListener {
  public final HiltActivity activity;

  public InjectCallback(HiltActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    // A repeated event is harmless because injectIfNeeded injects at most once.
    activity.injectIfNeeded();
  }
}
