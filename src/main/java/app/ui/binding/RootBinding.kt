package app.ui.binding

/** Any view binding, when only its root view is wanted (for example to pad it by an inset). */
typealias RootBinding = androidx.viewbinding.ViewBinding
