/*
 * Declares the one hook a generated component uses to inject a BaseActivity.
 */
package app.inject;

public interface ActivityInjector {
    void injectActivity(BaseActivity activity);
}
