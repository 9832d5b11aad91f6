package ua.bridera.sdk.utils

/**
 * Shows a message with a title; each implementation decides how it is displayed.
 */
interface ToastHelper {
    fun showToast(
        title: String,
        message: String,
    )
}
