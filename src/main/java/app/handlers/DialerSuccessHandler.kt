package app.handlers

/**
 * What a Play-services task's success result is handed to (SuccessCallbackForwarder): a function
 * of the result.
 */
typealias DialerSuccessHandler = (Any?) -> Any
