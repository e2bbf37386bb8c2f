package app.utils

import bg.e_2
import hf.N0_2
import hf.S_2
import hf.Z_2
import hf.b0_2
import hf.w_2
import hf.y0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.TimeoutCancellationException
import org.apache.http.ParseException
import yf.d_2
import yf.n_2
import yf.s_2
import yf.t_2
import yf.u_2

/**
 * Decides whether an HTTP connection may be reused after a response, and runs
 * suspend blocks under a timeout.
 */
class HttpConnectionUtils : yf.a_2 {

    companion object {
        const val TARGET = 0

        /**
         * Runs [block] with a timeout of [timeMillis]; returns [COROUTINE_SUSPENDED]
         * while the block is still running.
         */
        @JvmStatic
        fun withTimeout(
            timeMillis: Long,
            block: (Any?, Any?) -> Any?,
            continuation: Continuation<Any?>
        ): Any? {
            // A zero or negative timeout fails at once, and the block never runs.
            if (timeMillis <= 0L) {
                throw TimeoutCancellationException("Timed out immediately", null)
            }
            val coroutine = N0_2(timeMillis, continuation)
            val handle: Z_2 = S_2.b(coroutine.d.context).g(coroutine.e, coroutine, coroutine.c)
            // Ties the timer handle to completion, so the timeout is dropped once the coroutine
            // finishes.
            coroutine.invokeOnCompletion(b0_2(handle))
            var result: Any?
            try {
                result = block.invoke(coroutine, coroutine)
            } catch (e: Throwable) {
                // An exception thrown by the block is wrapped like a failed result, not thrown
                // straight away.
                result = w_2(false, e)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            // If the block suspended, the result is delivered later through continuation.
            if (result !== COROUTINE_SUSPENDED) {
                val state = coroutine.P(result)
                if (state !== y0_2.b) {
                    if (state is w_2) {
                        val cause = state.a
                        // Only a timeout raised by this very coroutine is swallowed.
                        if (cause !is TimeoutCancellationException || cause.a !== coroutine) {
                            throw cause
                        }
                        // The timeout was this coroutine's own, but the block itself failed, so
                        // its exception wins.
                        if (result is w_2) {
                            throw result.a
                        }
                    } else {
                        result = y0_2.a(state)
                    }
                    outcome = result
                }
            }
            return outcome
        }
    }

    override fun a(
        response: yf.p_2,
        context: e_2
    ): Boolean {
        // A 204 has no body. A positive Content-Length or any Transfer-Encoding on it means the
        // connection cannot be reused. An unparsable length is ignored.
        if (response.a().a() == 204) {
            val contentLength: t_2? = response.getFirstHeader("Content-Length")
            if (contentLength != null) {
                try {
                    if (Integer.parseInt(contentLength.value) > 0) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    // unparsable length: fall through to the remaining checks
                }
            }
            if (response.getFirstHeader("Transfer-Encoding") != null) {
                return false
            }
        }
        // A request sending "Connection: Close", or one whose Connection header fails to parse,
        // rules out reuse.
        val request = context.g("http.request") as n_2?
        if (request != null) {
            try {
                val tokens = org.apache.http.message.n_2(request.headerIterator("Connection"))
                while (tokens.hasNext()) {
                    if ("Close".equals(tokens.c(), ignoreCase = true)) {
                        return false
                    }
                }
            } catch (e: ParseException) {
                return false
            }
        }
        val protocolVersion: u_2 = response.a().protocolVersion
        val transferEncoding: t_2? = response.getFirstHeader("Transfer-Encoding")
        if (transferEncoding != null) {
            // With a transfer encoding other than chunked, only closing the connection ends the
            // body.
            if (!"chunked".equals(transferEncoding.value, ignoreCase = true)) {
                return false
            }
        } else if (request == null || !request.requestLine.method.equals("HEAD", ignoreCase = true)) {
            val status = response.a().a()
            if (status >= 200 && status != 204 && status != 304 && status != 205) {
                val lengths: Array<d_2> = response.getHeaders("Content-Length")
                if (lengths.size != 1) {
                    return false
                }
                val length: t_2 = lengths[0]
                try {
                    if (java.lang.Long.parseLong(length.value) < 0L) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    return false
                }
            }
        }
        var connectionHeaders: yf.f_2 = response.headerIterator("Connection")
        if (!connectionHeaders.hasNext()) {
            // Proxy-Connection is checked only when no Connection header is present.
            connectionHeaders = response.headerIterator("Proxy-Connection")
        }
        if (connectionHeaders.hasNext()) {
            var keepAlive = false
            try {
                val tokens = org.apache.http.message.n_2(connectionHeaders)
                while (tokens.hasNext()) {
                    val token = tokens.c()
                    // Close wins over Keep-Alive, whatever order the tokens come in.
                    if ("Close".equals(token, ignoreCase = true)) {
                        return false
                    }
                    if ("Keep-Alive".equals(token, ignoreCase = true)) {
                        keepAlive = true
                    }
                }
            } catch (e: ParseException) {
                return false
            }
            if (keepAlive) {
                return true
            }
        }
        // Without an explicit token, the answer depends only on the protocol version compared with
        // s_2.e.
        return !protocolVersion.b(s_2.e)
    }
}
