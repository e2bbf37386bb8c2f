package app.reminder

/** The generated base of [SlideAnswerFragment]: its fields are injected when it is first attached. */
abstract class SlideAnswerBaseFragment : base.BaseFragment()
