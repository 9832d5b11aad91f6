/*
 * Checks WebView URLs and logs each check: one function matches a fixed result-URL prefix, the
 * other detects failure text.
 */
package ua.bridera.sdk.presentation.threeDS

import ua.bridera.sdk.utils.printLog

internal fun shouldOverrideUrlLoading(url: String): Boolean {
    printLog("WebView, shouldOverrideUrlLoading(): Url:$url")
    return url.startsWith("easypay://dummy-payment-result-url")
}

internal fun containsFail(url: String): Boolean {
    // Matches anywhere in the URL, not only in the query.
    val isContain: Boolean = url.contains("success=false")
    printLog("WebView, containsFail(): $isContain")
    return isContain
}
