package app.inject

/**
 * Implemented by the Application: fills the injected fields (preferences, helpers, repositories)
 * of the fragments and services whose bases call it, by their class. The activities go through
 * HiltActivity's component instead.
 */
interface ComponentInjector {
    fun injectMembers(target: Any)
}
