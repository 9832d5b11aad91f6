/*
 * Holds error details decoded from a response; errorCode and errorMessage go through custom
 * serializers, the other fields map by name, and all default to null. getDisplayMessage tries
 * errorMessage, message, description, then "", and blank strings are not skipped, so an empty
 * errorMessage hides a filled message.
 */
package ua.bridera.sdk.domain.model.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.utils.api.serializers.ErrorCodeSerializer
import ua.bridera.sdk.utils.api.serializers.ErrorMessageSerializer

@Serializable
data class ErrorModel(
    @Serializable(with = ErrorCodeSerializer::class)
    val errorCode: String? = null,
    @SerialName("clientErrorCode")
    val clientErrorCode: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("description")
    val description: String? = null,
    @Serializable(with = ErrorMessageSerializer::class)
    val errorMessage: String? = null,
    @SerialName("message")
    val message: String? = null,
    @SerialName("fieldErrors")
    val fieldErrors: List<FieldErrorModel>? = null,
) {

    /**
     * Stores the text as errorMessage, which getDisplayMessage checks first.
     */
    constructor(message: String) : this(errorMessage = message)

    /** Returns the title, or null when it is missing or blank */
    fun getDisplayTitle(): String? = title?.ifBlank { null }

    /** Returns the first non-null message from available fields */
    fun getDisplayMessage(): String = errorMessage ?: message ?: description ?: ""
}
