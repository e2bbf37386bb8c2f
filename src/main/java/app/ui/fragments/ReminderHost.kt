package app.ui.fragments

/** The generated base of [NoAdsPro]: its fields are injected when it is first attached. */
abstract class ReminderHost : base.BaseFragment()
