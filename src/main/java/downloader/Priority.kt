package downloader

/** How urgently a download runs (PRDownloader's priorities). */
enum class Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
