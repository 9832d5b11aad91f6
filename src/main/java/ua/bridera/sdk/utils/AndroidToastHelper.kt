package ua.bridera.sdk.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows the message as a short Toast, with the title (when there is one) on the line above it.
 */
class AndroidToastHelper(private val context: Context) : ToastHelper {
    override fun showToast(title: String?, message: String) {
        val text = if (title.isNullOrBlank()) message else "$title\n$message"
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
