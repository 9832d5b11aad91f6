/*
 * Holds one field-level error as three nullable strings, which kotlinx.serialization maps to and
 * from JSON keys of the same names.
 */
package ua.bridera.sdk.domain.model.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FieldErrorModel(
    @SerialName("fieldName")
    val fieldName: String?,

    @SerialName("errorCode")
    val errorCode: String?,

    @SerialName("errorMessage")
    val errorMessage: String?,
)
