package app.backup

/** Outcome of one upload. A failure carries the message to show and an error code (3). */
data class BackupResult(
    val isSuccessful: Boolean = false,
    val message: String = "",
    val lastModified: Long = 0L,
    val sizeInBytes: Long = 0L,
    val errorCode: Int = 0,
) {
    constructor(message: String, errorCode: Int) : this(false, message, 0L, 0L, errorCode)
}
