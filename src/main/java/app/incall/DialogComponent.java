/*
 * Injects a DialogHost; InjectedBaseFragment calls it once on first attach.
 */
package app.incall;

public interface DialogComponent {
    void inject(final DialogHost instance);
}
