/*
 * keepAlive decides whether Apache HttpClient may reuse a connection. It checks, in order, the
 * framing of 204 responses, Close tokens in the request, the response's Transfer-Encoding and
 * Content-Length, then the response's Connection or Proxy-Connection tokens, and finally falls
 * back to the protocol version. The companion's withTimeout is a separate helper. It builds a
 * TimeoutCoroutine and registers a timer with the context's delay. It then runs the block with
 * that coroutine and completes the coroutine with the block's result, unless the block suspended.
 */
package app.utils

import org.apache.http.protocol.HttpContext
import app.utils.timeout.TimeoutCoroutine
import app.utils.timeout.delay
import kotlinx.coroutines.DisposableHandle
import app.utils.timeout.DisposeOnCompletion
import app.utils.timeout.CompletedExceptionally
import app.utils.timeout.COMPLETING_WAITING_CHILDREN
import app.utils.timeout.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.utils.timeout.TimeoutCancellationException
import org.apache.http.ParseException
import org.apache.http.Header
import org.apache.http.HttpRequest
import org.apache.http.HttpVersion
import org.apache.http.HeaderIterator
import org.apache.http.ProtocolVersion

/**
 * Decides whether an HTTP connection may be reused after a response, and runs
 * suspend blocks under a timeout.
 */
class HttpConnectionUtils : org.apache.http.ConnectionReuseStrategy {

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
            // A zero or negative timeout fails before any coroutine or timer exists, e.g.
            // timeMillis = 0 throws at once.
            if (timeMillis <= 0L) {
                throw TimeoutCancellationException("Timed out immediately", null)
            }
            val coroutine = TimeoutCoroutine(timeMillis, continuation)
            // The timer handle is registered to run on the coroutine's completion, which ties it
            // to the coroutine's lifetime.
            val handle: DisposableHandle = coroutine.uCont.context.delay.invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
            coroutine.invokeOnCompletion(DisposeOnCompletion(handle))
            var result: Any?
            try {
                // The coroutine is passed as both arguments. A throw becomes
                // CompletedExceptionally, so it follows the same completion path as a value.
                result = block.invoke(coroutine, coroutine)
            } catch (e: Throwable) {
                result = CompletedExceptionally(e, false)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            // A suspended block completes nothing here, and the caller just receives
            // COROUTINE_SUSPENDED.
            if (result !== COROUTINE_SUSPENDED) {
                val state = coroutine.makeCompletingOnce(result)
                // While completion waits on children, COROUTINE_SUSPENDED is still returned.
                if (state !== COMPLETING_WAITING_CHILDREN) {
                    if (state is CompletedExceptionally) {
                        val cause = state.cause
                        // Only a timeout raised by this very coroutine is swallowed.
                        if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                            throw cause
                        }
                        // When this coroutine's own timeout won and the block had thrown, the
                        // block's exception is rethrown. Otherwise the block's raw result is
                        // returned.
                        if (result is CompletedExceptionally) {
                            throw result.cause
                        }
                    } else {
                        result = unboxState(state)
                    }
                    outcome = result
                }
            }
            return outcome
        }
    }

    override fun keepAlive(
        response: org.apache.http.HttpResponse,
        context: HttpContext
    ): Boolean {
        // A 204 response carries no body. A positive Content-Length or any Transfer-Encoding
        // blocks reuse, e.g. 204 with Content-Length 12 returns false. An unparsable length is
        // ignored.
        if (response.statusLine.statusCode == 204) {
            val contentLength: Header? = response.getFirstHeader("Content-Length")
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
        // Without a request in the context, the request checks are skipped and the response is
        // treated as not being for HEAD.
        val request = context.getAttribute("http.request") as HttpRequest?
        if (request != null) {
            try {
                // Any Close token in the request's Connection headers, in any letter case, rules
                // out reuse. So does a malformed token list.
                val tokens = org.apache.http.message.BasicTokenIterator(request.headerIterator("Connection"))
                while (tokens.hasNext()) {
                    if ("Close".equals(tokens.nextToken(), ignoreCase = true)) {
                        return false
                    }
                }
            } catch (e: ParseException) {
                return false
            }
        }
        val protocolVersion: ProtocolVersion = response.statusLine.protocolVersion
        val transferEncoding: Header? = response.getFirstHeader("Transfer-Encoding")
        if (transferEncoding != null) {
            // Only a chunked body can be delimited here, so any other Transfer-Encoding drops the
            // connection.
            if (!"chunked".equals(transferEncoding.value, ignoreCase = true)) {
                return false
            }
        } else if (request == null || !request.requestLine.method.equals("HEAD", ignoreCase = true)) {
            val status = response.statusLine.statusCode
            // HEAD responses, statuses below 200, and 204, 205 and 304 skip this check. Others
            // need exactly one parseable, non-negative Content-Length. For example, a 200 with two
            // Content-Length headers, or with -1, returns false.
            if (status >= 200 && status != 204 && status != 304 && status != 205) {
                val lengths: Array<Header> = response.getHeaders("Content-Length")
                if (lengths.size != 1) {
                    return false
                }
                val length: Header = lengths[0]
                try {
                    if (java.lang.Long.parseLong(length.value) < 0L) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    return false
                }
            }
        }
        // Proxy-Connection is read only when the response has no Connection header at all.
        var connectionHeaders: HeaderIterator = response.headerIterator("Connection")
        if (!connectionHeaders.hasNext()) {
            connectionHeaders = response.headerIterator("Proxy-Connection")
        }
        if (connectionHeaders.hasNext()) {
            // Close always wins over Keep-Alive, even when Keep-Alive comes first, because Close
            // returns at once while Keep-Alive only sets this flag.
            var keepAlive = false
            try {
                val tokens = org.apache.http.message.BasicTokenIterator(connectionHeaders)
                while (tokens.hasNext()) {
                    val token = tokens.nextToken()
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
            // Only an explicit Keep-Alive forces reuse. With no tokens, an HTTP/1.0 response
            // returns false and an HTTP/1.1 response returns true.
            if (keepAlive) {
                return true
            }
        }
        // Without an explicit token, the answer depends only on the protocol version compared with
        // HttpVersion.HTTP_1_0.
        return !protocolVersion.lessEquals(HttpVersion.HTTP_1_0)
    }
}
