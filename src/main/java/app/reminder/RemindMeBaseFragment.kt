package app.reminder

/** The generated base of [RemindMeFragment]: its fields are injected when it is first attached. */
abstract class RemindMeBaseFragment : base.BaseFragment()
