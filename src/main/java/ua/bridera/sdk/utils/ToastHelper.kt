package ua.bridera.sdk.utils

/**
 * Shows a message with an optional title; each implementation decides how it is displayed.
 */
interface ToastHelper {
    fun showToast(
        title: String?,
        message: String,
    )

    fun showToast(message: String) = showToast(null, message)

    fun show(message: String) = showToast(null, message)
}
