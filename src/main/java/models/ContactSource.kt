package models

/**
 * A source of contacts: the name of an account that holds raw contacts ("WhatsApp", "Signal", a
 * Google account...), as ContactInfo.source names it. The detail screen loads them as a list of
 * these names.
 */
typealias ContactSource = String
