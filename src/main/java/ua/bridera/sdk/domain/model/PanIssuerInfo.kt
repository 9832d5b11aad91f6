/*
 * Card issuer display data where every field defaults to null; only icon and panForIcon are
 * reassignable.
 */
package ua.bridera.sdk.domain.model

data class PanIssuerInfo(
    val name: String? = null,
    var icon: String? = null,
    val colorHex: String? = null,
    val phone: String? = null,

    var panForIcon: String? = null,
)
