package ua.bridera.sdk

val isProd = true

/**
 * isProd selects the merchant API base URL. No base URL ends with a slash: Endpoint.invoke adds it.
 */
val merchantApi = if (isProd) "https://merchantapi.paygate.example" else "https://localapi.paygate.example"

val cabinetApi = "https://cabinet.paygate.example"

val vtsApi = "https://vts.paygate.example"

val tokenizationSessionExpire = 20
