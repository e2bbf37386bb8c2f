package models

/**
 * A row of the recent calls list, as the list's click listeners name it: the same entry as
 * [CallItem] (one call-log row, or a group of calls to one number on one day).
 */
typealias RecentCall = CallItem
