package ua.bridera.sdk.utils.api

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import okio.ByteString.Companion.toByteString

/**
 * This extension computes the SHA-256 hash of the input string and returns its Base64 representation
 */
@OptIn(ExperimentalEncodingApi::class)
fun String.encodeToSha256Base64(): String {
    // The string is hashed as UTF-8 bytes.
    val hashBytes = encodeToByteArray().toByteString().sha256().toByteArray()
    // The digest is always 32 bytes, so the padded Base64 result is 44 characters.
    return Base64.encode(hashBytes)
}

/**
 * Returns the text after the last '/', or null for null input or a trailing slash.
 */
fun String?.getLastPathSegment(): String? {
    return this
        ?.substringAfterLast('/')
        .takeIf { !it.isNullOrEmpty() }
}
