/*
 * Injects a CallFragment; ComponentFragment calls it once on first attach.
 */
package app.incall;

public interface CallFragmentComponent {
    void inject(final CallFragment instance);
}
