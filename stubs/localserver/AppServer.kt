// Stand-in for the app's own server (JoltServerApiService's endpoints): a small HTTP server on this machine that keeps its users, OTPs, call statuses, referrals, rewards and ads in memory and answers {status, message, data}.
package localserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.concurrent.Executors

/**
 * The app's server, run on the loopback address. [start] binds a free port and sets the system
 * property [BASE_URL_PROPERTY], which the dependency component reads for the Retrofit base URL, so
 * the app's calls come here. A test reads what a phone or an administrator would see through the
 * members below ([sentSms], [addReward], [addAd]...).
 */
class AppServer private constructor(private val http: HttpServer) {

    /** An SMS the server "sent": the text carries the code and the app hash for the SMS retriever. */
    class Sms(val phoneNumber: String, val code: String, val text: String)

    class User(
        val id: Int,
        var name: String,
        val email: String,
        var picture: String,
        val referralCode: String,
        val token: String,
        var referrerId: Int? = null,
        var downloadsCount: Int = 0,
        var tracked: Boolean = false,
    )

    class Reward(val id: Int, val title: String, val description: String, val downloadsRequired: Int, val type: String, val days: Int)

    class Claim(val id: Int, val userId: Int, val reward: Reward, val downloadsCount: Int, val datetime: Long, val expiryDatetime: Long, val token: String)

    private class Otp(val code: String, val issuedAt: Long, var attempts: Int = 0)

    private class Status(val phoneNumber: String, val status: String, val emoji: String)

    private val lock = Any()
    private val random = SecureRandom()
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    private val otps = HashMap<String, Otp>()
    private val statusTokens = HashMap<String, String>()
    private val statuses = HashMap<String, Status>()
    private val users = ArrayList<User>()
    private val rewards = ArrayList<Reward>()
    private val claims = ArrayList<Claim>()
    private val ads = ArrayList<Map<String, Any?>>()
    private val changeLog = ArrayList<Map<String, Any?>>()

    /** Every SMS sent, newest last. */
    val sentSms: MutableList<Sms> = java.util.Collections.synchronizedList(ArrayList())

    /** Every Play Integrity token the app asked this server to check, newest last; none passes. */
    val integrityTokens: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val baseUrl: String get() = "http://127.0.0.1:" + http.address.port + "/"

    /** The code last sent to [phoneNumber], as its phone would read it, or null. */
    fun lastCodeFor(phoneNumber: String): String? = synchronized(sentSms) { sentSms.lastOrNull { it.phoneNumber == phoneNumber }?.code }

    fun addReward(title: String, description: String, downloadsRequired: Int, type: String, days: Int): Reward = synchronized(lock) {
        Reward(rewards.size + 1, title, description, downloadsRequired, type, days).also { rewards.add(it) }
    }

    /** Adds an ad of the app's own, as the server's administrator would; [expiryDate] is "yyyy-MM-dd HH:mm:ss". */
    fun addAd(id: String, type: String, title: String, description: String, media: String, redirectLink: String, expiryDate: String?) {
        synchronized(lock) {
            ads.add(linkedMapOf(
                "id" to id, "type" to type, "title" to title, "description" to description, "media" to media,
                "redirect_link" to redirectLink,
                "expiry_date" to expiryDate?.let { linkedMapOf("date" to it, "timezone" to "UTC") },
            ))
        }
    }

    fun addChangeLog(versionCode: Int, versionName: String, title: String, changes: String) {
        synchronized(lock) {
            changeLog.add(linkedMapOf("version_code" to versionCode, "version_name" to versionName, "title" to title, "changes" to changes))
        }
    }

    fun user(email: String): User? = synchronized(lock) { users.firstOrNull { it.email.equals(email, true) } }

    fun statusOf(phoneNumber: String): String? = synchronized(lock) { statuses[phoneNumber]?.status }

    fun stop() {
        http.stop(0)
        if (System.getProperty(BASE_URL_PROPERTY) == baseUrl) System.clearProperty(BASE_URL_PROPERTY)
    }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.trimEnd('/')
            val body = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
            val form = if (exchange.requestMethod == "POST") parseForm(body) else emptyMap()
            val token = exchange.requestHeaders.getFirst("token")
            synchronized(lock) { route(exchange.requestMethod, path, form, token) }
        } catch (e: Exception) {
            500 to envelope(false, "Server error: " + e.message, null)
        }
        val bytes = gson.toJson(reply.second).toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.first, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, f: Map<String, String>, token: String?): Pair<Int, Any?> {
        val segments = path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val p = segments.joinToString("/")
        return when {
            method == "POST" && p == "api/send-otp" -> sendOtp(f)
            method == "POST" && p == "api/verify-otp" -> verifyOtp(f)
            method == "POST" && p == "api/set-call-status" -> setCallStatus(f)
            method == "POST" && p == "api/get-call-status" -> getCallStatus(f)
            method == "POST" && p == "api/clear-call-status" -> clearCallStatus(f)
            method == "POST" && p == "api/register-app-user" -> registerAppUser(f)
            method == "POST" && p == "api/referral/track-download" -> trackDownload(f)
            method == "POST" && p == "api/referral/claim-rewards" -> claimRewards(f, token)
            method == "POST" && p == "api/google-play-integrity" -> {
                // The token is only recorded, never decoded, and the answer is always status
                // false. Google's Play Integrity API would decode such a token into a verdict on
                // the app, the device and the account.
                integrityTokens.add(f["token"].orEmpty())
                ok(false, "Integrity tokens cannot be checked on this machine", null)
            }
            method == "GET" && p == "api/getAds" -> ok(true, "Ads", ads.toList())
            method == "GET" && p == "changelog.json" -> 200 to changeLog.toList()
            method == "GET" && segments.size == 4 && p.startsWith("api/referral/get-rewards/") -> getRewards(segments[3])
            method == "GET" && segments.size == 4 && p.startsWith("api/referral/get-claimed/") -> getClaimed(segments[3], token)
            method == "GET" && segments.size == 4 && p.startsWith("api/referral/get-user/") -> getUserByCode(segments[3])
            method == "GET" && segments.size == 3 && p.startsWith("api/get-user-info/") -> getUserInfo(segments[2], token)
            else -> 404 to envelope(false, "Not found", null)
        }
    }

    // ---- phone verification ----

    private fun sendOtp(f: Map<String, String>): Pair<Int, Any?> {
        val phone = f["phone_number"].orEmpty().trim()
        if (phone.count { it.isDigit() } < 7) return ok(false, "Invalid phone number", null)
        val code = String.format("%04d", random.nextInt(10_000))
        otps[phone] = Otp(code, System.currentTimeMillis())
        val hash = f["hash"].orEmpty()
        sentSms.add(Sms(phone, code, "<#> Your verification code is $code\n$hash"))
        return ok(true, "OTP sent to $phone", null)
    }

    private fun verifyOtp(f: Map<String, String>): Pair<Int, Any?> {
        val phone = f["phone_number"].orEmpty().trim()
        val idToken = f["id_token"].orEmpty()
        val otp = f["otp"].orEmpty()
        val verified = if (idToken.isNotEmpty()) {
            // A phone sign-in on this machine gives "local-id-token:phone:<number>".
            idToken == "local-id-token:phone:$phone"
        } else {
            val pending = otps[phone] ?: return ok(false, "No OTP was sent to this number", null)
            pending.attempts++
            when {
                System.currentTimeMillis() - pending.issuedAt > OTP_LIFETIME_MS -> { otps.remove(phone); false }
                pending.attempts > MAX_ATTEMPTS -> { otps.remove(phone); false }
                else -> pending.code == otp
            }
        }
        if (!verified) return ok(false, "The OTP is not correct", null)
        otps.remove(phone)
        val token = newToken()
        statusTokens[phone] = token
        return ok(true, "Phone number verified", linkedMapOf("call_status_token" to token))
    }

    // ---- call status ----

    private fun setCallStatus(f: Map<String, String>): Pair<Int, Any?> {
        val phone = f["phone_number"].orEmpty().trim()
        if (!tokenMatches(phone, f["call_status_token"])) return ok(false, "Phone number not verified", null)
        val status = f["status"].orEmpty().trim()
        if (status.isEmpty()) return ok(false, "Status is empty", null)
        val s = Status(phone, status.take(MAX_STATUS_LENGTH), f["emoji"].orEmpty())
        statuses[phone] = s
        return ok(true, "Call status set", statusJson(s))
    }

    private fun getCallStatus(f: Map<String, String>): Pair<Int, Any?> {
        val s = statuses[f["phone_number"].orEmpty().trim()] ?: return ok(false, "No call status", null)
        return ok(true, "Call status", statusJson(s))
    }

    private fun clearCallStatus(f: Map<String, String>): Pair<Int, Any?> {
        val phone = f["phone_number"].orEmpty().trim()
        if (!tokenMatches(phone, f["call_status_token"])) return ok(false, "Phone number not verified", null)
        statuses.remove(phone)
        return ok(true, "Call status cleared", null)
    }

    private fun tokenMatches(phone: String, token: String?) = !token.isNullOrEmpty() && statusTokens[phone] == token

    private fun statusJson(s: Status) = linkedMapOf("status" to s.status, "emoji" to s.emoji, "phone_number" to s.phoneNumber)

    // ---- users and referrals ----

    private fun findOrCreateUser(f: Map<String, String>): User? {
        // Any non-empty google_id_token is accepted here, and nothing in it is read: Google's ID
        // token check verifies the token's signature, audience and expiry and gives the account's
        // email. In this stub the email, name and picture come from the form fields alone.
        if (f["google_id_token"].isNullOrEmpty()) return null
        val email = f["email"].orEmpty().trim()
        if (email.isEmpty() || !email.contains('@')) return null
        users.firstOrNull { it.email.equals(email, true) }?.let { u ->
            f["name"]?.takeIf { it.isNotEmpty() }?.let { u.name = it }
            f["picture"]?.takeIf { it.isNotEmpty() }?.let { u.picture = it }
            return u
        }
        val user = User(users.size + 1, f["name"].orEmpty(), email, f["picture"].orEmpty(), newReferralCode(), newToken())
        users.add(user)
        return user
    }

    private fun registerAppUser(f: Map<String, String>): Pair<Int, Any?> {
        val user = findOrCreateUser(f) ?: return ok(false, "Invalid account", null)
        return ok(true, "User registered", userJson(user, withToken = true))
    }

    /**
     * A new user installed through [referral_code]: counts the download for the referrer and gives
     * the new user the "new_user" rewards. Each user is counted once, and never for their own code.
     */
    private fun trackDownload(f: Map<String, String>): Pair<Int, Any?> {
        val user = findOrCreateUser(f) ?: return ok(false, "Invalid account", null)
        val referrer = users.firstOrNull { it.referralCode.equals(f["referral_code"].orEmpty().trim(), true) }
            ?: return ok(false, "Invalid referral code", null)
        if (referrer.id == user.id) return ok(false, "You cannot use your own referral code", null)
        if (user.tracked) return ok(false, "Referral already applied", null)
        user.tracked = true
        user.referrerId = referrer.id
        referrer.downloadsCount++
        val now = System.currentTimeMillis()
        var last: Claim? = null
        for (reward in rewards.filter { it.type == TYPE_NEW_USER }) {
            last = Claim(claims.size + 1, user.id, reward, 0, now, now + reward.days * DAY_MS, user.token).also { claims.add(it) }
        }
        val data = last?.let { claimJson(it) } ?: linkedMapOf<String, Any?>("user_id" to user.id, "token" to user.token)
        return ok(true, "Referral applied", data)
    }

    private fun getUserInfo(id: String, token: String?): Pair<Int, Any?> {
        val user = users.firstOrNull { it.id.toString() == id } ?: return ok(false, "User not found", null)
        if (token != user.token) return ok(false, "Unauthorized", null)
        return ok(true, "User", userJson(user, withToken = true))
    }

    private fun getUserByCode(code: String): Pair<Int, Any?> {
        val user = users.firstOrNull { it.referralCode.equals(code.trim(), true) } ?: return ok(false, "Invalid referral code", null)
        return ok(true, "User", userJson(user, withToken = false))
    }

    private fun userJson(u: User, withToken: Boolean): Map<String, Any?> = linkedMapOf(
        "id" to u.id, "name" to u.name, "email" to u.email, "picture" to u.picture,
        "referral_code" to u.referralCode, "downloads_count" to u.downloadsCount,
        "token" to (if (withToken) u.token else null),
        "referrer" to u.referrerId?.let { rid -> users.firstOrNull { it.id == rid }?.let { userJson(it, false) } },
    )

    // ---- rewards ----

    private fun getRewards(type: String): Pair<Int, Any?> {
        // The app names the kind of reward it lists; a name the catalogue does not hold lists the
        // rewards that referrers earn.
        val kind = if (rewards.any { it.type == type }) type else TYPE_REFERRER
        return ok(true, "Rewards", rewards.filter { it.type == kind }.map { rewardJson(it) })
    }

    private fun claimRewards(f: Map<String, String>, token: String?): Pair<Int, Any?> {
        val user = users.firstOrNull { it.id.toString() == f["user_id"] } ?: return ok(false, "User not found", null)
        if (token != user.token) return ok(false, "Unauthorized", null)
        val reward = rewards.firstOrNull { it.id.toString() == f["reward_id"] && it.type == TYPE_REFERRER }
            ?: return ok(false, "Reward not found", null)
        if (claims.any { it.userId == user.id && it.reward.id == reward.id }) return ok(false, "Reward already claimed", null)
        if (user.downloadsCount < reward.downloadsRequired) {
            return ok(false, "${reward.downloadsRequired - user.downloadsCount} more downloads needed", null)
        }
        val now = System.currentTimeMillis()
        val claim = Claim(claims.size + 1, user.id, reward, user.downloadsCount, now, now + reward.days * DAY_MS, user.token)
        claims.add(claim)
        return ok(true, "Reward claimed", claimJson(claim))
    }

    private fun getClaimed(id: String, token: String?): Pair<Int, Any?> {
        val user = users.firstOrNull { it.id.toString() == id } ?: return ok(false, "User not found", null)
        if (token != user.token) return ok(false, "Unauthorized", null)
        return ok(true, "Claimed rewards", claims.filter { it.userId == user.id }.map { claimJson(it) })
    }

    private fun rewardJson(r: Reward) = linkedMapOf<String, Any?>(
        "id" to r.id, "title" to r.title, "description" to r.description,
        "downloads_required" to r.downloadsRequired, "type" to r.type, "days" to r.days,
    )

    private fun claimJson(c: Claim) = linkedMapOf<String, Any?>(
        "id" to c.id, "user_id" to c.userId, "reward" to rewardJson(c.reward), "downloads_count" to c.downloadsCount,
        "datetime" to c.datetime, "expiry_datetime" to c.expiryDatetime, "token" to c.token,
    )

    // ---- helpers ----

    private fun ok(status: Boolean, message: String, data: Any?): Pair<Int, Any?> = 200 to envelope(status, message, data)

    private fun envelope(status: Boolean, message: String, data: Any?) =
        linkedMapOf("status" to status, "message" to message, "data" to data)

    private fun newToken(): String {
        val bytes = ByteArray(24)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun newReferralCode(): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..8).map { letters[random.nextInt(letters.length)] }.joinToString("")
            if (users.none { it.referralCode == code }) return code
        }
    }

    private fun parseForm(body: String): Map<String, String> =
        body.split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    companion object {
        /** The system property the dependency component reads for the server's base URL. */
        const val BASE_URL_PROPERTY = "app.server.url"

        const val TYPE_NEW_USER = "new_user"
        const val TYPE_REFERRER = "referrer"

        private const val OTP_LIFETIME_MS = 10 * 60 * 1000L
        private const val MAX_ATTEMPTS = 5
        private const val MAX_STATUS_LENGTH = 140
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /** Starts a server on a free loopback port and points the app at it. */
        @JvmStatic
        fun start(): AppServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = AppServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "app-server").apply { isDaemon = true } }
            http.start()
            System.setProperty(BASE_URL_PROPERTY, server.baseUrl)
            return server
        }
    }
}
