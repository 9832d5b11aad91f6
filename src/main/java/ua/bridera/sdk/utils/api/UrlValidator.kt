package ua.bridera.sdk.utils.api

object UrlValidator {
    /**
     * This pattern splits almost any string into URI parts. Group 2 holds the scheme without its
     * colon, so the scheme check does the real filtering.
     */
    private val URL_REGEX = "^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?".toRegex()
    private val SCHEME_REGEX = "^\\p{Alpha}[\\p{Alnum}\\+\\-\\.]*".toRegex()
    private val DEFAULT_SCHEMES = setOf("http", "https")

    /**
     * Validates a URL string and checks if its scheme ('http' or 'https') is allowed.
     *
     * @param value The URL string to check.
     * @return `true` if the URL is valid and uses an allowed scheme ('http', 'https'), otherwise `false`.
     */
    fun isUrlValid(value: String?): Boolean {
        if (value.isNullOrBlank()) {
            return false
        }

        val match = URL_REGEX.matchEntire(value)
        if (match != null) {
            // Without a scheme, as in "example.com/path", group 2 is null and the URL is rejected.
            val schemeMatch = match.groups[2]
            if (schemeMatch != null) {
                val scheme = schemeMatch.value
                return isValidScheme(scheme)
            }
        }
        return false
    }

    /**
     * Private helper to check if a URL scheme is both valid and one of the allowed default schemes.
     * @param scheme The scheme to check (e.g., "https").
     * @return `true` if the scheme is valid and allowed.
     */
    private fun isValidScheme(scheme: String): Boolean {
        // The scheme is lowercased before the lookup, so "HTTPS" is accepted.
        return scheme.matches(SCHEME_REGEX) && DEFAULT_SCHEMES.contains(scheme.lowercase())
    }
}
