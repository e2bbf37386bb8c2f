/*
 * Injects a CallUiHost; InjectedFragment calls it once on first attach.
 */
package app.incall;

public interface CallComponent {
    public void inject(final CallUiHost instance);
}
