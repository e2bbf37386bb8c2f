package app.ui.fragments

/** The generated base of [ContactPhotoFragment]: its fields are injected when it is first attached. */
abstract class ContactBaseFragment : base.BaseFragment()
