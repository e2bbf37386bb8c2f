package app.reminder

/** The generated base of [AnsweringFragment]: its fields are injected when it is first attached. */
abstract class AnsweringBaseFragment : base.BaseFragment()
