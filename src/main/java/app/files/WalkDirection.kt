package app.files

/** The order a [FileTreeWalk] visits directories in: kotlin.io's own direction type. */
typealias WalkDirection = kotlin.io.FileWalkDirection
