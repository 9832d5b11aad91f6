/*
 * HandledException subtype carrying an ErrorModel, exposed through the inherited errorModel
 * property.
 */
package ua.bridera.sdk.utils.api

import ua.bridera.sdk.domain.model.error.ErrorModel

class ParseResponseException(private val error: ErrorModel) : HandledException(error)
