/*
 * HandledException subtype wrapping an ErrorModel, like the other subtypes in this package.
 */
package ua.bridera.sdk.utils.api

import ua.bridera.sdk.domain.model.error.ErrorModel

class UnknownException(private val error: ErrorModel) : HandledException(error)
