package callui

/** A screen part that a [app.incall.menu.Presenter] drives (the in-call buttons, the call card...). */
interface PresenterUi
