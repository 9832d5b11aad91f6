/*
 * Holds the decoded result of creating an app: required ids plus optional version and image paths.
 */
package ua.bridera.sdk.data.model

import kotlinx.serialization.Serializable
import ua.bridera.sdk.domain.model.error.BaseResponse

/**
 * Missing appId or pageId fails decoding; absent nullable fields fall back to their null defaults.
 */
@Serializable
data class CreateAppResponseRaw(
    val appId: String,
    val pageId: String,
    val apiVersion: String? = null,
    val hintImagesPath: String? = null,
    val logoPath: String? = null,
) : BaseResponse()
