package app.lambdas

import android.content.Context
import android.provider.BlockedNumberContract
import android.provider.CallLog
import app.contacts.ContactInfo
import models.CallItem

/**
 * A one-argument test over the loaded calls, chosen by [kind]. Kind 1: whether the call (a
 * [CallItem]) was blocked, either logged as blocked or from a number on the phone's block list
 * that is not one of [contacts].
 */
class MultiActionLambda(
    private val kind: Int,
    private val context: Context,
    private val contacts: List<ContactInfo>,
) : (Any?) -> Any? {

    private val contactNumbers: Set<String> by lazy {
        contacts.flatMap { c -> c.phoneNumbers.map { it.normalizedNumber.ifEmpty { it.value }.filter { d -> d.isDigit() } } }
            .filter { it.isNotEmpty() }
            .toSet()
    }

    override fun invoke(input: Any?): Any? = when (kind) {
        else -> isBlocked(input as CallItem)
    }

    private fun isBlocked(call: CallItem): Boolean {
        if (call.type == CallLog.Calls.BLOCKED_TYPE) return true
        val digits = call.number.filter { it.isDigit() }
        if (digits.isEmpty() || digits in contactNumbers) return false
        return try {
            BlockedNumberContract.isBlocked(context, call.number)
        } catch (e: Exception) {
            // Only the default dialer may read the block list.
            false
        }
    }
}
