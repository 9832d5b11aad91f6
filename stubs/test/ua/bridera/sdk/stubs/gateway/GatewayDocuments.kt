/*
 * Documents served by the payment gateway stand-in (GatewayStandIn.kt): receipts as HTML and as a
 * small hand-written PDF 1.4, the plain HTML pages (3-D Secure, tokenization) and the bank logos as
 * PNG images encoded here (no AWT). In-memory, for runs and tests.
 */
package ua.bridera.sdk.stubs.gateway

import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** What a receipt shows, taken from the payment it is made from. */
internal class ReceiptData(
    val transactionId: Int,
    val orderId: String,
    val serviceKey: String,
    val description: String?,
    val instrument: String,
    val pan: String?,
    val amount: Double,
    val commission: Double,
    val state: String,
    val date: String,
)

internal fun escapeHtml(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

internal fun page(title: String, body: String): String =
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
        "<title>${escapeHtml(title)}</title></head><body><h1>${escapeHtml(title)}</h1>$body</body></html>"

private fun ReceiptData.rows(): List<Pair<String, String>> = listOfNotNull(
    "Transaction" to transactionId.toString(),
    "Order" to orderId,
    "Service" to serviceKey,
    description?.let { "Description" to it },
    "Instrument" to instrument,
    pan?.let { "Card" to it },
    "Amount" to "${formatMoney(amount)} UAH",
    "Commission" to "${formatMoney(commission)} UAH",
    "Total" to "${formatMoney(amount + commission)} UAH",
    "Status" to state,
    "Date" to date,
)

internal fun receiptHtml(data: ReceiptData): String =
    page(
        "Квитанція №${data.transactionId}",
        "<table>" + data.rows().joinToString("") { (k, v) ->
            "<tr><td>${escapeHtml(k)}</td><td><b>${escapeHtml(v)}</b></td></tr>"
        } + "</table>",
    )

/** A one-page PDF 1.4 (Helvetica, WinAnsi) with the receipt's rows; Cyrillic is transliterated. */
internal fun receiptPdf(data: ReceiptData): ByteArray {
    val text = StringBuilder()
    text.append("BT\n/F1 16 Tf\n50 780 Td\n(${pdfString("Receipt No ${data.transactionId}")}) Tj\n")
    text.append("/F1 11 Tf\n16 TL\nT*\n")
    for ((k, v) in data.rows()) text.append("T*\n(${pdfString("$k: $v")}) Tj\n")
    text.append("ET")
    val content = text.toString().toByteArray(Charsets.ISO_8859_1)
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(Charsets.ISO_8859_1),
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>".toByteArray(Charsets.ISO_8859_1),
        ("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] " +
            "/Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>").toByteArray(Charsets.ISO_8859_1),
        "<< /Length ${content.size} >>\nstream\n".toByteArray(Charsets.ISO_8859_1) + content +
            "\nendstream".toByteArray(Charsets.ISO_8859_1),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray(Charsets.ISO_8859_1),
    )
    val out = ByteArrayOutputStream()
    fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
    write("%PDF-1.4\n")
    out.write(byteArrayOf('%'.code.toByte(), 0xE2.toByte(), 0xE3.toByte(), 0xCF.toByte(), 0xD3.toByte(), '\n'.code.toByte()))
    val offsets = objects.mapIndexed { i, obj ->
        val at = out.size()
        write("${i + 1} 0 obj\n")
        out.write(obj)
        write("\nendobj\n")
        at
    }
    val xref = out.size()
    write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { write("%010d 00000 n \n".format(it)) }
    write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toByteArray()
}

private const val CYRILLIC = "абвгґдеєжзиіїйклмнопрстуфхцчшщьюяэыъё"
private val LATIN = listOf(
    "a", "b", "v", "h", "g", "d", "e", "ie", "zh", "z", "y", "i", "i", "i", "k", "l", "m", "n", "o", "p",
    "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "iu", "ia", "e", "y", "", "io",
)

/** A PDF literal string: Cyrillic transliterated, other non-Latin-1 characters as '?', ( ) \ escaped. */
private fun pdfString(text: String): String = buildString {
    for (c in text) {
        val i = CYRILLIC.indexOf(c.lowercaseChar())
        val s = when {
            i >= 0 -> LATIN[i].let { if (c.isUpperCase()) it.replaceFirstChar { ch -> ch.uppercaseChar() } else it }
            c == '₴' -> "UAH"
            c.code > 255 -> "?"
            else -> c.toString()
        }
        for (ch in s) {
            if (ch == '(' || ch == ')' || ch == '\\') append('\\')
            append(ch)
        }
    }
}

/** A size x size RGBA PNG: a filled circle of the colour on a transparent ground. */
internal fun circlePng(size: Int, rgb: Int): ByteArray {
    val raw = ByteArrayOutputStream()
    val r = size / 2.0
    for (y in 0 until size) {
        raw.write(0) // filter: none
        for (x in 0 until size) {
            val dx = x + 0.5 - r
            val dy = y + 0.5 - r
            raw.write(rgb shr 16 and 0xFF)
            raw.write(rgb shr 8 and 0xFF)
            raw.write(rgb and 0xFF)
            raw.write(if (dx * dx + dy * dy <= r * r) 0xFF else 0)
        }
    }
    val compressed = ByteArrayOutputStream().also { bytes ->
        DeflaterOutputStream(bytes).use { it.write(raw.toByteArray()) }
    }.toByteArray()
    val out = ByteArrayOutputStream()
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
    fun chunk(type: String, data: ByteArray) {
        val typed = type.toByteArray(Charsets.US_ASCII) + data
        out.write(int(data.size))
        out.write(typed)
        out.write(int(CRC32().apply { update(typed) }.value.toInt()))
    }
    chunk("IHDR", int(size) + int(size) + byteArrayOf(8, 6, 0, 0, 0))
    chunk("IDAT", compressed)
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
