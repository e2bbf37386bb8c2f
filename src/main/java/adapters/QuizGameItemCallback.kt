package adapters

/** The quiz list's diffing, under the name the adapter uses. */
typealias QuizGameItemCallback = QuizGameDiffCallback
