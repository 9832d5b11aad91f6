package ua.bridera.sdk.data.api

/** Usage: `endpoint("v2/samples")`. */
operator fun Endpoint.invoke(path: String): String = "$baseUrl/${path.trimStart('/')}"
