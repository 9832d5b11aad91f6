package ua.bridera.sdk.utils.api

import ua.bridera.sdk.domain.model.error.ErrorModel

/**
 * Base class that carries [errorModel].
 */
sealed class HandledException(val errorModel: ErrorModel) : Exception(errorModel.getDisplayMessage())
