/*
 * A stand-in for the payment gateway (merchant API and cabinet API) that the SDK talks to: an
 * in-memory HTTP server on 127.0.0.1 for runs and tests. It speaks the gateway's wire format by
 * itself (it uses none of the SDK's classes) and computes every answer from the request: it checks
 * the PartnerKey, AppId/PageId and Sign headers, hands out AppId/PageId, keeps orders, payments,
 * receipts and token cards per phone, and answers issuer info by card prefix. Nothing is stored on
 * disk; stop() forgets everything.
 *
 * Rules it applies (see also the README of stubs/):
 * - 3-D Secure: a card (entered or stored) whose PAN ends in an even digit is sent to the 3-D
 *   Secure page of the stand-in; an odd last digit is answered directly. The same rule picks
 *   between the SMS code ("Code") and 3-D Secure ("Mpi3Ds") when a token card is added.
 * - Declined: an order amount above 10 000.00, or the CVV "000"; everything else is Accepted.
 *   "Cancel" on the 3-D Secure page declines too.
 * - The payment and payment/result calls carry no order id: they use the last order created
 *   with the same AppId. tokenCard/activate carries no phone: it uses the last tokenization
 *   session (tokenCard/create) of the same AppId.
 */
package ua.bridera.sdk.stubs.gateway

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A token card kept for a phone (the full PAN stays inside the stand-in; answers mask it). */
data class StoredTokenCard(val cardGuid: String, val pan: String, val expire: String) {
    val maskedPan: String get() = maskPan(pan)
}

/**
 * @param partnerKey the value the PartnerKey header must carry.
 * @param secret the partner secret the Sign header is computed with.
 * @param port 0 picks a free port.
 * @param defaultResultUrl where the 3-D Secure page leads when a request carries no resultUrl
 *   (a client that leaves default values out of its JSON); null leads to a result page on the
 *   stand-in itself.
 */
class GatewayStandIn(
    val partnerKey: String,
    val secret: String,
    private val port: Int = 0,
    private val defaultResultUrl: String? = null,
) {
    private class App(val appId: String, val pageId: String) {
        var orderId: String? = null
        var tokenSession: TokenSession? = null
    }

    private class Instrument(
        val instrumentId: Int, val type: String, val alias: String, val commission: Double,
        val amountMin: Double, val amountMax: Double, val priorityIndex: Int,
    )

    private class Order(
        val serviceKey: String, val orderId: String, val amount: Double, val description: String?,
        val phone: String?, val transactionId: Int, val instruments: List<Instrument>,
    ) {
        val payments = mutableListOf<Payment>()
    }

    private class Payment(
        val transactionId: Int, val order: Order, val instrument: Instrument, val pan: String?,
        val commission: Double, val createdAt: LocalDateTime,
    ) {
        var state = "InProgress"
    }

    private class PendingCard(val pan: String, val expire: String, val code: String)

    private class TokenSession(
        val orderId: String, val appId: String, val phone: String, val expiresAt: Instant?,
        val description: String?,
    ) {
        var pending: PendingCard? = null
    }

    /** One 3-D Secure page: for a payment, or for adding a token card (phone, pan, expire). */
    private class ThreeDs(
        val id: String, val resultUrl: String?, val payment: Payment?, val declineOnConfirm: Boolean,
        val phone: String?, val pan: String, val expire: String?,
    ) {
        var outcome: Boolean? = null
        var cardGuid: String? = null
    }

    private class Call(
        val exchange: HttpExchange, val method: String, val path: String,
        val query: Map<String, String>, val body: ByteArray, val base: String,
    ) {
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    private class Reply(
        val status: Int, val contentType: String, val body: ByteArray,
        val headers: Map<String, String> = emptyMap(),
    )

    private class GatewayError(
        val status: Int, val code: String, message: String, val title: String,
        val fieldErrors: List<Triple<String, String, String>> = emptyList(),
    ) : Exception(message)

    private val lock = Any()
    private val random = SecureRandom()
    private val apps = HashMap<String, App>()
    private val orders = HashMap<String, Order>()
    private val payments = HashMap<Int, Payment>()
    private val threeDsPages = HashMap<String, ThreeDs>()
    private val tokenSessions = HashMap<String, TokenSession>()
    private val cardsByPhone = HashMap<String, MutableList<StoredTokenCard>>()
    private val smsCodes = HashMap<String, String>()
    private var nextTransactionId = 700_001

    /** Public key handed to Google Pay in additionalParams.PublicKey: a P-256 key made at start. */
    val googlePayPublicKey: String = KeyPairGenerator.getInstance("EC").run {
        // Only the public half of the key pair is kept and the private key is dropped, so no
        // Google Pay token encrypted for this key can be decrypted here. Under Google Pay direct
        // tokenization, the holder of the private key decrypts and verifies the token.
        initialize(ECGenParameterSpec("secp256r1"), random)
        Base64.getEncoder().encodeToString(generateKeyPair().public.encoded)
    }

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val boundPort: Int get() = server?.address?.port ?: error("GatewayStandIn is not started")
    val baseUrl: String get() = "http://127.0.0.1:$boundPort"

    /** Base URL of the merchant API (no trailing slash; the SDK appends "/" + path). */
    val merchantUrl: String get() = baseUrl

    /** Base URL of the cabinet API. */
    val cabinetUrl: String get() = "$baseUrl/cabinet"

    fun start(): GatewayStandIn {
        check(server == null) { "GatewayStandIn is already started" }
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "gateway-stand-in").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = pool
        http.start()
        executor = pool
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // region test-only accessors

    /** The last SMS code sent for this phone (any form: only its digits count), or null. */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { smsCodes[phoneKey(phone)] }

    /** The token cards kept for this phone. */
    fun tokenCards(phone: String): List<StoredTokenCard> =
        synchronized(lock) { cardsByPhone[phoneKey(phone)]?.toList() ?: emptyList() }

    /** Adds a token card for a phone without the activation steps; returns its cardGuid. */
    fun addTokenCard(phone: String, pan: String, expire: String): String =
        synchronized(lock) { storeCard(phoneKey(phone), pan, normalizeExpire(expire) ?: expire).cardGuid }

    /** State of a payment ("InProgress", "Accepted", "Declined"), or null for an unknown id. */
    fun paymentState(transactionId: Int): String? = synchronized(lock) { payments[transactionId]?.state }

    /** Transaction id of the newest payment, or null before the first one. */
    fun lastTransactionId(): Int? = synchronized(lock) { payments.keys.maxOrNull() }

    /** Forgets every AppId handed out, so the next call gets APPID_NOT_FOUND (as after a restart). */
    fun forgetApps() = synchronized(lock) { apps.clear() }

    /** The Sign header for a body (pass "" for GET and DELETE): Base64(SHA-256(secret + body)). */
    fun sign(body: String): String = signOf(secret.toByteArray(Charsets.UTF_8) + body.toByteArray(Charsets.UTF_8))

    // endregion

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path ?: "/"
        val reply = try {
            val call = Call(
                exchange, method, path, parseQuery(exchange.requestURI.rawQuery),
                exchange.requestBody.readBytes(),
                "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"),
            )
            synchronized(lock) { route(call) }
        } catch (e: GatewayError) {
            errorReply(e)
        } catch (e: Exception) {
            errorReply(GatewayError(500, "INTERNAL_ERROR", "Внутрішня помилка: ${e.message}", "Помилка"))
        }
        try {
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
            if (reply.body.isNotEmpty()) exchange.responseHeaders.set("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        } finally {
            exchange.close()
            println("[gateway] $method $path -> ${reply.status}")
        }
    }

    private fun route(call: Call): Reply {
        val p = call.path
        return when {
            p == "/api/system/createApp" -> { allow(call, "POST"); createApp(call) }
            p.startsWith("/logos/") -> { allow(call, "GET"); logo(p.removePrefix("/logos/")) }
            p.startsWith("/3ds/") -> { allow(call, "GET"); threeDsRoute(call, p.removePrefix("/3ds/")) }
            p.startsWith("/tokenization/") -> { allow(call, "GET"); tokenizationPage(call, p.removePrefix("/tokenization/")) }
            p.startsWith("/api/") || p.startsWith("/cabinet/") -> {
                val app = authorize(call)
                when {
                    p == "/api/system/settings" -> { allow(call, "GET"); settings(call) }
                    p == "/api/merchant/createOrder" -> { allow(call, "POST"); createOrder(call, app) }
                    p == "/api/merchant/payment" -> { allow(call, "POST"); payment(call, app) }
                    p == "/api/payment/result" -> { allow(call, "GET"); paymentResult(call, app) }
                    p == "/api/payment/getReceipt" -> { allow(call, "GET"); receipt(call) }
                    p == "/api/merchant/tokenCard/create" -> { allow(call, "POST"); tokenCardCreate(call, app) }
                    p == "/api/merchant/tokenCard/info" -> { allow(call, "GET"); tokenCardInfo(call, app) }
                    p == "/api/merchant/tokenCard/activate" -> { allow(call, "POST"); tokenCardActivate(call, app) }
                    p == "/api/merchant/tokenCards/get" -> { allow(call, "GET"); tokenCardsGet(call) }
                    p.startsWith("/api/merchant/tokenCards/delete/") -> {
                        allow(call, "DELETE"); tokenCardsDelete(call, p.removePrefix("/api/merchant/tokenCards/delete/"))
                    }
                    p == "/cabinet/payment-cards/issuer" -> { allow(call, "GET"); issuer(call) }
                    else -> throw notFound(p)
                }
            }
            else -> throw notFound(p)
        }
    }

    // region checks

    private fun notFound(path: String) = GatewayError(404, "NOT_FOUND", "Невідомий шлях $path", "Не знайдено")

    private fun allow(call: Call, method: String) {
        if (call.method != method) {
            throw GatewayError(405, "METHOD_NOT_ALLOWED", "${call.path} приймає лише $method", "Помилка запиту")
        }
    }

    private fun checkPartnerKey(call: Call) {
        val key = call.header("PartnerKey")
        if (key.isNullOrEmpty() || key != partnerKey) {
            throw GatewayError(401, "PARTNER_KEY_INVALID", "Невідомий ключ партнера", "Доступ заборонено")
        }
    }

    private fun authorize(call: Call): App {
        checkPartnerKey(call)
        val app = call.header("AppId")?.let { apps[it] }
            ?: throw GatewayError(401, "APPID_NOT_FOUND", "Застосунок не знайдено", "Сесія завершилась")
        if (call.header("PageId") != app.pageId) {
            throw GatewayError(401, "PAGEID_NOT_FOUND", "Сторінку не знайдено", "Сесія завершилась")
        }
        return app
    }

    /** The Sign is over secret + body for POST, over the secret alone for GET and DELETE. */
    private fun checkSign(call: Call, optional: Boolean = false) {
        val sign = call.header("Sign")
        if (sign == null) {
            if (optional) return
            throw GatewayError(403, "SIGN_MISSING", "Запит не підписано", "Доступ заборонено")
        }
        val signed = secret.toByteArray(Charsets.UTF_8) + (if (call.method == "POST") call.body else ByteArray(0))
        if (sign != signOf(signed)) {
            throw GatewayError(403, "SIGN_INVALID", "Невірний підпис запиту", "Доступ заборонено")
        }
    }

    private fun jsonBody(call: Call): JsonObject =
        try {
            Json.parseToJsonElement(call.body.toString(Charsets.UTF_8)) as JsonObject
        } catch (e: Exception) {
            throw GatewayError(400, "BAD_REQUEST", "Тіло запиту не є об'єктом JSON", "Помилка запиту")
        }

    private fun invalid(vararg errors: Triple<String, String, String>) =
        GatewayError(400, "VALIDATION_ERROR", errors.joinToString("; ") { it.third }, "Перевірте дані", errors.toList())

    /** Field errors of a card: Luhn, MM/YY not in the past, a 3-digit CVV. */
    private fun cardErrors(pan: String?, expire: String?, cvv: String?): List<Triple<String, String, String>> {
        val errors = mutableListOf<Triple<String, String, String>>()
        if (pan == null || !luhnValid(pan)) errors += Triple("pan", "INVALID_PAN", "Невірний номер картки")
        val month = expire?.let { parseExpire(it) }
        if (month == null) errors += Triple("expire", "INVALID_EXPIRE", "Невірний термін дії (MM/YY)")
        else if (month.isBefore(YearMonth.now())) errors += Triple("expire", "CARD_EXPIRED", "Термін дії картки минув")
        if (cvv == null || !Regex("\\d{3}").matches(cvv)) errors += Triple("cvv", "INVALID_CVV", "CVV має бути з 3 цифр")
        return errors
    }

    // endregion

    // region system

    private fun createApp(call: Call): Reply {
        checkPartnerKey(call)
        val app = App(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        apps[app.appId] = app
        return json(200, buildJsonObject {
            put("appId", app.appId)
            put("pageId", app.pageId)
            put("apiVersion", "1")
            put("hintImagesPath", null as String?)
            put("logoPath", "${call.base}/logos/partner.png")
        })
    }

    private fun settings(call: Call): Reply = json(200, buildJsonObject {
        putJsonObject("systemInfo") {
            put("banksLogoPath", "${call.base}/logos/")
            put("banksLogoSmallSizePath", "${call.base}/logos/small/")
        }
    })

    private fun logo(name: String): Reply {
        val small = name.startsWith("small/")
        val file = name.removePrefix("small/")
        val color = if (file == "partner.png") 0x1F6FEB else ISSUERS.firstOrNull { it.icon == file }?.color
            ?: throw notFound("/logos/$name")
        return Reply(200, "image/png", circlePng(if (small) 24 else 64, color))
    }

    private fun issuer(call: Call): Reply {
        val pan = call.query["pan"]?.filter { it.isDigit() }
        if (pan.isNullOrEmpty()) throw invalid(Triple("pan", "INVALID_PAN", "Не вказано номер картки"))
        val found = ISSUERS.filter { pan.startsWith(it.prefix) }.maxByOrNull { it.prefix.length }
        return json(200, buildJsonObject {
            if (found == null) {
                put("issuerInfo", null as String?)
            } else {
                putJsonObject("issuerInfo") {
                    put("color", "#%06X".format(found.color))
                    put("icon", found.icon)
                    put("name", found.name)
                    put("phone", found.phone)
                }
            }
        })
    }

    // endregion

    // region orders and payments

    private fun commission(amount: Double, percent: Double, minimum: Double) = maxOf(minimum, money(amount * percent / 100))

    private fun createOrder(call: Call, app: App): Reply {
        val req = jsonBody(call)
        checkSign(call)
        val order = req.obj("order") ?: throw invalid(Triple("order", "REQUIRED", "Не вказано замовлення"))
        val serviceKey = order.str("serviceKey")
        val orderId = order.str("orderId")
        val amount = order.num("amount")
        val errors = mutableListOf<Triple<String, String, String>>()
        if (serviceKey.isNullOrBlank()) errors += Triple("serviceKey", "REQUIRED", "Не вказано ключ послуги")
        if (orderId.isNullOrBlank()) errors += Triple("orderId", "REQUIRED", "Не вказано номер замовлення")
        if (amount == null || amount < ORDER_MIN || amount > ORDER_MAX) {
            errors += Triple("amount", "AMOUNT_OUT_OF_RANGE", "Сума має бути від 1.00 до 29999.00")
        }
        if (errors.isNotEmpty()) throw invalid(*errors.toTypedArray())
        if (orders.containsKey(orderId)) {
            throw GatewayError(409, "ORDER_ALREADY_EXISTS", "Замовлення $orderId вже існує", "Помилка замовлення")
        }
        val sum = money(amount!!)
        val phone = req.obj("userInfo")?.str("phone")?.let { phoneKey(it) }?.ifEmpty { null }
        val instruments = listOf(
            Instrument(101, "Card", "Банківська картка", commission(sum, 1.0, 1.0), 1.0, ORDER_MAX, 1),
            Instrument(102, "GooglePay", "Google Pay", commission(sum, 1.0, 1.0), 1.0, ORDER_MAX, 0),
            Instrument(103, "VodafoneMoney", "Рахунок мобільного", commission(sum, 2.0, 2.0), 1.0, 5000.0, 2),
        )
        val created = Order(serviceKey!!, orderId!!, sum, order.str("description"), phone, nextTransactionId++, instruments)
        orders[orderId] = created
        app.orderId = orderId
        val storedCards = phone?.let { cardsByPhone[it] }.orEmpty()
        return json(200, buildJsonObject {
            putJsonObject("bankingDetails") {
                putJsonObject("payee") {
                    put("id", serviceKey)
                    put("name", "Отримувач $serviceKey")
                    putJsonObject("bank") {
                        put("account", ibanFor(serviceKey))
                        put("mfo", "300001")
                        put("name", "Демо Банк")
                    }
                }
                putJsonObject("payer") { put("name", phone?.let { "+$it" }) }
                putJsonObject("narrative") { put("name", created.description ?: "Оплата замовлення $orderId") }
            }
            put("amount", sum)
            put("amountMin", ORDER_MIN)
            put("amountMax", ORDER_MAX)
            putJsonArray("paymentInstrumentsTypes") {
                for (i in instruments) addJsonObject {
                    put("amountMax", i.amountMax)
                    put("amountMin", i.amountMin)
                    put("commission", i.commission)
                    put("instrumentType", i.type)
                    put("priorityIndex", i.priorityIndex)
                    putJsonArray("userPaymentInstruments") {
                        addJsonObject {
                            if (i.type == "GooglePay") putJsonObject("additionalParams") { put("PublicKey", googlePayPublicKey) }
                            else put("additionalParams", null as String?)
                            put("alias", i.alias)
                            put("commission", i.commission)
                            put("instrumentId", i.instrumentId)
                            put("instrumentType", i.type)
                            put("instrumentValue", if (i.type == "VodafoneMoney") phone else null)
                            put("priorityIndex", 0)
                        }
                    }
                    if (i.type == "Card") putJsonArray("storedCards") {
                        for (c in storedCards) addJsonObject {
                            put("cardPan", c.maskedPan)
                            put("cardGuid", c.cardGuid)
                            put("cardExpire", c.expire)
                        }
                    } else put("storedCards", null as String?)
                }
            }
            put("actionType", null as String?)
            put("transactionId", created.transactionId)
            put("forwardUrl", null as String?)
            put("authorizationCode", null as String?)
            put("retrievalReferenceNo", null as String?)
        })
    }

    private fun sessionOrder(app: App): Order =
        app.orderId?.let { orders[it] }
            ?: throw GatewayError(404, "ORDER_NOT_FOUND", "Для цієї сесії немає замовлення", "Помилка оплати")

    private fun payment(call: Call, app: App): Reply {
        val req = jsonBody(call)
        checkSign(call)
        val order = sessionOrder(app)
        if (order.payments.any { it.state == "Accepted" }) {
            throw GatewayError(409, "ORDER_ALREADY_PAID", "Замовлення ${order.orderId} вже оплачено", "Помилка оплати")
        }
        val submitted = req.obj("userPaymentInstrument")
            ?: throw invalid(Triple("userPaymentInstrument", "REQUIRED", "Не вказано інструмент оплати"))
        val instrument = order.instruments.firstOrNull {
            it.instrumentId == submitted.int("instrumentId") && it.type.equals(submitted.str("instrumentType"), true)
        } ?: throw GatewayError(400, "INSTRUMENT_NOT_FOUND", "Інструмент оплати недоступний для замовлення", "Помилка оплати")
        if (order.amount < instrument.amountMin || order.amount > instrument.amountMax) {
            throw invalid(Triple("amount", "AMOUNT_OUT_OF_RANGE", "Сума поза лімітами інструмента"))
        }
        var pan: String? = null
        var cvv: String? = null
        when {
            submitted.containsKey("cardGuid") -> {
                val card = order.phone?.let { cardsByPhone[it] }?.firstOrNull { it.cardGuid == submitted.str("cardGuid") }
                    ?: throw GatewayError(404, "CARD_NOT_FOUND", "Збережену картку не знайдено", "Помилка оплати")
                cvv = submitted.str("cvv")
                val errors = cardErrors(card.pan, submitted.str("expire"), cvv).toMutableList()
                if (errors.isEmpty() && normalizeExpire(submitted.str("expire")!!) != card.expire) {
                    errors += Triple("expire", "INVALID_EXPIRE", "Термін дії не збігається з карткою")
                }
                if (errors.isNotEmpty()) throw invalid(*errors.toTypedArray())
                pan = card.pan
            }
            instrument.type == "Card" -> {
                pan = submitted.str("pan")?.filter { it.isDigit() }
                cvv = submitted.str("cvv")
                val errors = cardErrors(pan, submitted.str("expire"), cvv)
                if (errors.isNotEmpty()) throw invalid(*errors.toTypedArray())
            }
            // A Google Pay token passes as soon as it is not blank; it is neither decrypted nor
            // checked. With no PAN and no CVV, such a payment never goes to 3-D Secure and is
            // declined only by the amount rule.
            instrument.type == "GooglePay" -> if (submitted.str("token").isNullOrBlank()) {
                throw invalid(Triple("token", "REQUIRED", "Немає токена Google Pay"))
            }
        }
        val transactionId = if (order.payments.isEmpty()) order.transactionId else nextTransactionId++
        val created = Payment(transactionId, order, instrument, pan, instrument.commission, LocalDateTime.now())
        order.payments += created
        payments[transactionId] = created
        val declined = order.amount > DECLINE_ABOVE || cvv == "000"
        val resultUrl = req.str("resultUrl") ?: defaultResultUrl
        return if (pan != null && (pan.last() - '0') % 2 == 0) {
            val page = ThreeDs(newId(), resultUrl, created, declined, null, pan, null)
            threeDsPages[page.id] = page
            paymentAnswer("Need3Ds", "${call.base}/3ds/${page.id}")
        } else {
            created.state = if (declined) "Declined" else "Accepted"
            paymentAnswer(created.state, null)
        }
    }

    /** actionType UrlRedirect: with status Need3Ds and an action the SDK opens the page, else it asks for the result. */
    private fun paymentAnswer(status: String, action: String?) = json(200, buildJsonObject {
        put("actionType", "UrlRedirect")
        put("action", action)
        put("status", status)
        put("actionContent", null as String?)
        put("alternativeRedirectUrl", null as String?)
        put("actionConfirm", null as String?)
    })

    private fun paymentResult(call: Call, app: App): Reply {
        checkSign(call, optional = true)
        val order = sessionOrder(app)
        val last = order.payments.lastOrNull()
            ?: throw GatewayError(404, "PAYMENT_NOT_FOUND", "Оплату замовлення ${order.orderId} не знайдено", "Помилка")
        return json(200, buildJsonObject {
            put("transactionId", last.transactionId)
            put("paymentState", last.state)
            put("serviceKey", order.serviceKey)
            put("serviceId", null as Int?)
            put("serviceDescription", order.description)
            put("categoryKey", null as String?)
            put("amount", order.amount)
            put("commission", last.commission)
        })
    }

    private fun receipt(call: Call): Reply {
        val id = call.query["receiptId"]?.toIntOrNull()
        val amount = call.query["amount"]?.toDoubleOrNull()
        if (id == null || amount == null) {
            throw invalid(Triple("receiptId", "REQUIRED", "Потрібні receiptId та amount"))
        }
        val paid = payments[id]
            ?: throw GatewayError(404, "RECEIPT_NOT_FOUND", "Квитанцію $id не знайдено", "Квитанція")
        if (paid.state != "Accepted") {
            throw GatewayError(409, "RECEIPT_NOT_AVAILABLE", "Платіж $id не проведено", "Квитанція")
        }
        if (kotlin.math.abs(amount - paid.order.amount) > 0.005) {
            throw GatewayError(400, "AMOUNT_MISMATCH", "Сума не збігається з платежем $id", "Квитанція")
        }
        val accept = call.exchange.requestHeaders["Accept"].orEmpty().joinToString(",")
        val data = ReceiptData(
            transactionId = paid.transactionId, orderId = paid.order.orderId, serviceKey = paid.order.serviceKey,
            description = paid.order.description, instrument = paid.instrument.alias, pan = paid.pan?.let { maskPan(it) },
            amount = paid.order.amount, commission = paid.commission, state = paid.state,
            date = paid.createdAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        )
        return when {
            accept.contains("application/pdf") -> Reply(200, "application/pdf", receiptPdf(data))
            accept.contains("text/html") -> Reply(200, "text/html; charset=utf-8", receiptHtml(data).toByteArray(Charsets.UTF_8))
            else -> throw GatewayError(406, "UNSUPPORTED_ACCEPT", "Квитанція буває text/html або application/pdf", "Квитанція")
        }
    }

    // endregion

    // region token cards

    private fun tokenCardCreate(call: Call, app: App): Reply {
        val req = jsonBody(call)
        checkSign(call)
        val phone = req.str("phone")?.let { phoneKey(it) }.orEmpty()
        val errors = mutableListOf<Triple<String, String, String>>()
        if (phone.length !in 9..15) errors += Triple("phone", "INVALID_PHONE", "Невірний номер телефону")
        if (req.str("expire").isNullOrBlank()) errors += Triple("expire", "REQUIRED", "Не вказано термін сесії")
        if (req.str("operationType") != "CreateToken") {
            errors += Triple("operationType", "UNSUPPORTED", "Підтримується лише CreateToken")
        }
        if (errors.isNotEmpty()) throw invalid(*errors.toTypedArray())
        val session = TokenSession("tok-${newId()}", app.appId, phone, parseInstant(req.str("expire")!!), req.str("description"))
        tokenSessions[session.orderId] = session
        app.tokenSession = session
        return json(200, buildJsonObject { put("forwardUrl", "${call.base}/tokenization/${session.orderId}") })
    }

    private fun tokenCardInfo(call: Call, app: App): Reply {
        checkSign(call)
        val session = call.query["orderId"]?.let { tokenSessions[it] }?.takeIf { it.appId == app.appId }
            ?: throw GatewayError(404, "ORDER_NOT_FOUND", "Сесію додавання картки не знайдено", "Додавання картки")
        activeSession(session)
        return json(200, buildJsonObject { })
    }

    private fun activeSession(session: TokenSession) {
        if (session.expiresAt != null && session.expiresAt.isBefore(Instant.now())) {
            throw GatewayError(400, "TOKENIZATION_SESSION_EXPIRED", "Сесія додавання картки завершилась", "Додавання картки")
        }
    }

    private fun tokenCardActivate(call: Call, app: App): Reply {
        val req = jsonBody(call)
        checkSign(call)
        val session = app.tokenSession
            ?: throw GatewayError(400, "TOKENIZATION_SESSION_NOT_FOUND", "Спершу створіть сесію додавання картки", "Додавання картки")
        activeSession(session)
        val pan = req.str("pan")?.filter { it.isDigit() }
        val errors = cardErrors(pan, req.str("expire"), req.str("cvv"))
        if (errors.isNotEmpty()) throw invalid(*errors.toTypedArray())
        val expire = normalizeExpire(req.str("expire")!!)!!
        val code = req.str("vCode")
        if (code.isNullOrEmpty()) {
            if (cardsByPhone[session.phone].orEmpty().any { it.pan == pan }) {
                throw GatewayError(409, "CARD_ALREADY_EXISTS", "Ця картка вже додана", "Додавання картки")
            }
            if ((pan!!.last() - '0') % 2 == 0) {
                val page = ThreeDs(newId(), req.str("resultUrl") ?: defaultResultUrl, null, false, session.phone, pan, expire)
                threeDsPages[page.id] = page
                val url = "${call.base}/3ds/${page.id}"
                return activateAnswer("Mpi3Ds", url, url, null, pan, expire)
            }
            val sms = (random.nextInt(900_000) + 100_000).toString()
            session.pending = PendingCard(pan, expire, sms)
            smsCodes[session.phone] = sms
            // No SMS is sent. The code is only printed to standard output and kept in smsCodes for
            // lastSmsCode.
            println("[gateway] SMS to +${session.phone}: code $sms")
            return activateAnswer("Code", null, null, null, pan, expire)
        }
        val pending = session.pending
            ?: throw GatewayError(400, "CONFIRM_CODE_NOT_REQUESTED", "Код підтвердження не надсилався", "Додавання картки")
        if (pending.pan != pan || pending.expire != expire) {
            throw GatewayError(400, "CARD_MISMATCH", "Картка не та, для якої надіслано код", "Додавання картки")
        }
        if (pending.code != code) throw invalid(Triple("vCode", "INVALID_CONFIRM_CODE", "Невірний код підтвердження"))
        session.pending = null
        val card = storeCard(session.phone, pan, expire)
        return activateAnswer(null, null, null, card.cardGuid, pan, expire)
    }

    private fun activateAnswer(type: String?, action: String?, redirectUrl: String?, cardGuid: String?, pan: String, expire: String) =
        json(200, buildJsonObject {
            put("activateCodeType", type)
            put("action", action)
            put("redirectUrl", redirectUrl)
            put("cardGuid", cardGuid)
            put("pan", maskPan(pan))
            put("expire", expire)
        })

    private fun storeCard(phone: String, pan: String, expire: String): StoredTokenCard {
        val list = cardsByPhone.getOrPut(phone) { mutableListOf() }
        list.firstOrNull { it.pan == pan }?.let { return it }
        return StoredTokenCard(UUID.randomUUID().toString(), pan, expire).also { list += it }
    }

    private fun tokenCardsGet(call: Call): Reply {
        checkSign(call)
        val phone = call.query["phone"]?.let { phoneKey(it) }.orEmpty()
        if (phone.isEmpty()) throw invalid(Triple("phone", "REQUIRED", "Не вказано номер телефону"))
        return json(200, buildJsonObject {
            putJsonArray("tokenCards") {
                for (c in cardsByPhone[phone].orEmpty()) addJsonObject {
                    put("cardGuid", c.cardGuid)
                    put("pan", c.maskedPan)
                }
            }
        })
    }

    private fun tokenCardsDelete(call: Call, rawPhone: String): Reply {
        checkSign(call)
        val guid = call.query["CardGuid"]
        val list = cardsByPhone[phoneKey(rawPhone)]
        if (guid.isNullOrEmpty() || list == null || !list.removeIf { it.cardGuid == guid }) {
            throw GatewayError(404, "CARD_NOT_FOUND", "Картку не знайдено", "Видалення картки")
        }
        return json(200, buildJsonObject { })
    }

    private fun tokenizationPage(call: Call, orderId: String): Reply {
        val session = tokenSessions[orderId] ?: throw notFound(call.path)
        val html = page(
            "Додавання картки",
            "<p>Сесія <b>${escapeHtml(orderId)}</b> для +${session.phone}.</p>" +
                (session.description?.let { "<p>${escapeHtml(it)}</p>" } ?: ""),
        )
        return Reply(200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
    }

    // endregion

    // region 3-D Secure pages

    private fun threeDsRoute(call: Call, rest: String): Reply {
        val id = rest.substringBefore('/')
        val page = threeDsPages[id] ?: throw notFound(call.path)
        return when (rest.substringAfter('/', "")) {
            "" -> {
                val amount = page.payment?.let { "<p>Сума: ${formatMoney(it.order.amount + it.commission)} UAH</p>" }
                    ?: "<p>Додавання картки для +${page.phone}</p>"
                val html = page(
                    "3-D Secure",
                    "<p>Картка: ${maskPan(page.pan)}</p>$amount" +
                        "<p><a id=\"confirm\" href=\"${call.base}/3ds/$id/complete?result=confirm\">Підтвердити</a></p>" +
                        "<p><a id=\"cancel\" href=\"${call.base}/3ds/$id/complete?result=cancel\">Скасувати</a></p>",
                )
                Reply(200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
            }
            "complete" -> {
                if (page.outcome == null) {
                    val confirmed = call.query["result"] == "confirm"
                    val payment = page.payment
                    if (payment != null) {
                        payment.state = if (confirmed && !page.declineOnConfirm) "Accepted" else "Declined"
                        page.outcome = payment.state == "Accepted"
                    } else {
                        page.outcome = confirmed
                        if (confirmed) page.cardGuid = storeCard(page.phone!!, page.pan, page.expire!!).cardGuid
                    }
                }
                val marks = "success=${page.outcome}" +
                    (page.payment?.let { "&transactionId=${it.transactionId}" } ?: "") +
                    (page.cardGuid?.let { "&cardGuid=$it" } ?: "")
                val target = page.resultUrl ?: "${call.base}/3ds/$id/done"
                Reply(302, "text/plain", ByteArray(0), mapOf("Location" to target + (if ('?' in target) "&" else "?") + marks))
            }
            "done" -> {
                val ok = call.query["success"] == "true"
                val html = page("3-D Secure", if (ok) "<p>Підтверджено.</p>" else "<p>Не підтверджено.</p>")
                Reply(200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
            }
            else -> throw notFound(call.path)
        }
    }

    // endregion

    private fun newId(): String = ByteArray(8).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun errorReply(e: GatewayError) = json(e.status, buildJsonObject {
        putJsonObject("error") {
            put("errorCode", e.code)
            put("errorMessage", e.message)
            put("title", e.title)
            put("description", e.message)
            if (e.fieldErrors.isNotEmpty()) putJsonArray("fieldErrors") {
                for ((field, code, message) in e.fieldErrors) addJsonObject {
                    put("fieldName", field)
                    put("errorCode", code)
                    put("errorMessage", message)
                }
            }
        }
    })

    private fun json(status: Int, body: JsonElement) =
        Reply(status, "application/json; charset=utf-8", body.toString().toByteArray(Charsets.UTF_8))

    private data class Issuer(val prefix: String, val name: String, val color: Int, val icon: String, val phone: String)

    private companion object {
        const val ORDER_MIN = 1.0
        const val ORDER_MAX = 29999.0
        const val DECLINE_ABOVE = 10000.0

        /** Card prefixes the cabinet knows (longest match wins); icons are served under /logos/. */
        val ISSUERS = listOf(
            Issuer("4111", "Демо Банк", 0x2E7D32, "demo_bank.png", "0800500111"),
            Issuer("4242", "Банк Карпати", 0x1565C0, "karpaty_bank.png", "0800500242"),
            Issuer("4000", "Банк Полісся", 0xEF6C00, "polissia_bank.png", "0800500400"),
            Issuer("5555", "Дніпровський Банк", 0xC62828, "dnipro_bank.png", "0800500555"),
            Issuer("537541", "Подільський Банк", 0x6A1B9A, "podillia_bank.png", "0800500537"),
        )
    }
}

// region helpers (wire format)

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
private fun JsonObject.num(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull
private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
private fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject

private fun signOf(bytes: ByteArray): String =
    Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))

private fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

/** Phones are kept as 380XXXXXXXXX, so "+380 67 123 45 67", "0671234567" and "380671234567" are one phone. */
internal fun phoneKey(phone: String): String {
    val digits = phone.filter { it.isDigit() }
    return when {
        digits.length == 10 && digits.startsWith("0") -> "38$digits"
        digits.length == 9 -> "380$digits"
        else -> digits
    }
}

internal fun maskPan(pan: String): String =
    if (pan.length < 10) pan else pan.take(6) + "*".repeat(pan.length - 10) + pan.takeLast(4)

internal fun luhnValid(pan: String): Boolean {
    if (!Regex("\\d{12,19}").matches(pan)) return false
    var sum = 0
    pan.reversed().forEachIndexed { i, c ->
        val d = c - '0'
        sum += if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
    }
    return sum % 10 == 0
}

/** "MM/YY", "MMYY" (or with a 4-digit year) -> the month the card is valid through. */
private fun parseExpire(expire: String): YearMonth? {
    val m = Regex("(\\d{2})/?(\\d{2}|\\d{4})").matchEntire(expire.trim()) ?: return null
    val month = m.groupValues[1].toInt()
    val year = m.groupValues[2].toInt().let { if (it < 100) 2000 + it else it }
    return if (month in 1..12) YearMonth.of(year, month) else null
}

/** The form the stand-in keeps and answers: "MM/YY". */
private fun normalizeExpire(expire: String): String? =
    parseExpire(expire)?.let { "%02d/%02d".format(it.monthValue, it.year % 100) }

/** The tokenization session's expiry in ISO form (without an offset: UTC); null if unreadable. */
private fun parseInstant(text: String): Instant? =
    runCatching { Instant.parse(text) }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.replace(' ', 'T')).toInstant(ZoneOffset.UTC) }.getOrNull()

private fun money(value: Double): Double = java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()

internal fun formatMoney(value: Double): String = String.format(java.util.Locale.ROOT, "%.2f", value)

/** A UA IBAN-shaped account number made from the service key (29 characters). */
private fun ibanFor(serviceKey: String): String {
    val digits = (serviceKey.hashCode().toLong() and 0xFFFFFFFFL).toString().padStart(19, '0')
    return "UA21300001" + digits
}

// endregion

/** Starts the stand-in: args [partnerKey] [secret] [port] [defaultResultUrl]; runs until killed. */
fun main(args: Array<String>) {
    val gateway = GatewayStandIn(
        partnerKey = args.getOrNull(0) ?: "stand-in-partner-key",
        secret = args.getOrNull(1) ?: "stand-in-secret",
        port = args.getOrNull(2)?.toInt() ?: 0,
        defaultResultUrl = args.getOrNull(3),
    ).start()
    Runtime.getRuntime().addShutdownHook(Thread { gateway.stop() })
    println("Gateway stand-in listening on ${gateway.baseUrl}")
    println("  merchant API: ${gateway.merchantUrl}")
    println("  cabinet API:  ${gateway.cabinetUrl}")
    println("  PartnerKey:   ${gateway.partnerKey}")
    println("  secret:       ${gateway.secret}")
    CountDownLatch(1).await()
}
