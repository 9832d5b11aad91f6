/*
 * Settings container holding just one SystemInfo with the bank logo paths.
 */
package ua.bridera.sdk.domain.model

data class SystemSettings(
    val systemInfo: SystemInfo
)
