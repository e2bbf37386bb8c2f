package app.ui.fragments

/** The generated base of [PhotoPreviewFragment]: its fields are injected when it is first attached. */
abstract class ImagePreviewBase : base.BaseFragment()
