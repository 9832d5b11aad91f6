/*
 * Another HandledException subtype; its exception message comes from ErrorModel.getDisplayMessage.
 */
package ua.bridera.sdk.utils.api

import ua.bridera.sdk.domain.model.error.ErrorModel

class TimeoutException(private val error: ErrorModel) : HandledException(error)
