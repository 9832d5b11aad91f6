/*
 * Abstracts platform-specific services: user agent and browser details, file saving that returns a
 * String, and suspending wallet-availability checks.
 */
package ua.bridera.sdk.di

import ua.bridera.sdk.data.model.BrowserInfo

interface Platform {
    val userAgent: String
    fun getBrowserInfo(): BrowserInfo
    val isAndroid: Boolean
    fun saveByteArrayToFile(fileName: String, content: ByteArray): String
    suspend fun isGPayAvailable(): Boolean
    suspend fun isApplePayAvailable(): Boolean
}
