package photos

/** DownloadWork's name for the download helper the component hands it. */
typealias PhotoRepository = app.download.DownloadHelper
