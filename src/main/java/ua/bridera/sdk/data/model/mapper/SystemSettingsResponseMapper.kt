package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.SystemSettingsResponseRaw
import ua.bridera.sdk.domain.model.SystemInfo
import ua.bridera.sdk.domain.model.SystemSettings

/**
 * Each path falls back to its default when systemInfo, the key or its value is null.
 */
internal fun SystemSettingsResponseRaw.toDomain() = SystemSettings(
    systemInfo = SystemInfo(
        bankLogoPath = systemInfo?.get("banksLogoPath") ?: "https://cdn.sdk-host.example/bank_logo/",
        bankLogoSmallPath = systemInfo?.get("banksLogoSmallSizePath") ?: "https://cdn.sdk-host.example/bank_logo_small/"
    )
)
