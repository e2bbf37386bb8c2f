package help

/** What the user did on the managed-calls help screen. */
sealed class HelpAction {
    /** One help topic: its [title] and the [message] its dialog shows. */
    data class Item(val title: String, val message: String)

    sealed class Clicked : HelpAction() {
        /** A topic was tapped; its dialog explains it. */
        class Selected(val item: Item) : Clicked()

        /** The screen's close button. */
        class Close : Clicked()
    }
}
