package export

/** Exports contacts to a vCard file for sharing; [Result] is what an export reports. */
class ShareExporter {
    enum class Result {
        EXPORT_OK,
        EXPORT_FAIL,
        EXPORT_PARTIAL,
    }
}
