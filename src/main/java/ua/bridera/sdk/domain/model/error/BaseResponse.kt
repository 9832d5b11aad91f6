/*
 * Open serializable response base whose optional "error" field holds an ErrorModel.
 */
package ua.bridera.sdk.domain.model.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class BaseResponse(
    @SerialName("error")
    var error: ErrorModel? = null,
) {

    /**
     * Unlike the primary default of null, this starts error as an empty ErrorModel.
     */
    constructor() : this(ErrorModel())
}
