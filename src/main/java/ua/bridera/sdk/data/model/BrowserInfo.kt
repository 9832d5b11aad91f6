/*
 * Serializable holder of browser and screen properties under same-named JSON keys; all fields are
 * nullable and mutable, and colour depth and screen sizes are strings.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrowserInfo(
    @SerialName("colorDepth")
    var colorDepth: String?,
    @SerialName("javaEnabled")
    var javaEnabled: Boolean?,
    @SerialName("javascriptEnabled")
    var javascriptEnabled: Boolean?,
    @SerialName("language")
    var language: String?,
    @SerialName("screenHeight")
    var screenHeight: String?,
    @SerialName("screenWidth")
    var screenWidth: String?,
    @SerialName("timeZone")
    var timeZone: String?
)
