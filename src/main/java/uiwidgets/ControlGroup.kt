package uiwidgets

/**
 * A group of controls that report to one [Listener] (UiCallbackAdapter is one); the listener is
 * only a marker here: the group calls nothing on it.
 */
interface ControlGroup {
    interface Listener
}
