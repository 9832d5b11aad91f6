/*
 * Flattens the nested issuerInfo into PanIssuerInfo; when issuerInfo is null, all four fields are
 * null.
 */
package ua.bridera.sdk.data.model.mapper

import ua.bridera.sdk.data.model.PanIssuerResponseRaw
import ua.bridera.sdk.domain.model.PanIssuerInfo

internal fun PanIssuerResponseRaw.toDomain() = PanIssuerInfo(
    name = issuerInfo?.name,
    icon = issuerInfo?.icon,
    colorHex = issuerInfo?.colorHex,
    phone = issuerInfo?.phone
)
