package app.report

class ReportComparator : Comparator<Report> {
    // Newest first; a report without a timestamp sorts before the other one
    override fun compare(report: Report, t1: Report): Int {
        val timestamp = report.timestamp ?: return if (t1.timestamp == null) 0 else -1
        val otherTimestamp = t1.timestamp ?: return 1
        // Comparing the other timestamp against this one reverses the natural order, giving
        // descending timestamps.
        return otherTimestamp.compareTo(timestamp)
    }
}
