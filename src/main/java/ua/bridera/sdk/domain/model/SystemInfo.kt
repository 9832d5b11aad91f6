/*
 * Pairs two non-null bank logo path strings, a regular one and a small one.
 */
package ua.bridera.sdk.domain.model

data class SystemInfo(
    val bankLogoPath: String,
    val bankLogoSmallPath: String
)
