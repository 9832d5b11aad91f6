/*
 * Wraps an ErrorModel as a HandledException whose message is that model's display message.
 */
package ua.bridera.sdk.utils.api

import ua.bridera.sdk.domain.model.error.ErrorModel

class ApiException(private val error: ErrorModel) : HandledException(error)
