package app.incall2

/** The generated base of [IncallFragment]: its fields are injected when it is first attached. */
abstract class BaseCallFragment : base.BaseFragment()
