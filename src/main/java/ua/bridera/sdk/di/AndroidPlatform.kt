/*
 * Supplies Android values for the Platform interface: a device user agent, browser-style fields,
 * saving files to a downloads folder, and wallet availability checks. It holds the context and
 * GooglePayChecker that the platform module injects.
 */
package ua.bridera.sdk.di

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import ua.bridera.sdk.data.model.BrowserInfo
import ua.bridera.sdk.utils.ScreenParameter
import ua.bridera.sdk.utils.getScreenSize
import ua.bridera.sdk.utils.getTimeZoneOffsetInMinutes
import ua.bridera.sdk.utils.googlePay.GooglePayChecker

class AndroidPlatform(
    @JvmField val context: Context,
    @JvmField val googlePayChecker: GooglePayChecker,
) : Platform {
    /**
     * Because this is a getter, the string is rebuilt from build info on every read.
     */
    override val userAgent: String get() {
        val androidSdkVersion = Build.VERSION.SDK_INT.toString()
        return "EasyPayMerchantSdk/ (OS: Android; OS SDK version: $androidSdkVersion; Brand: ${Build.BRAND}; Model: ${Build.MODEL})"
    }

    /**
     * colorDepth and both enabled flags are constants; locale, screen size and time zone offset
     * are read at each call and sent as strings.
     */
    override fun getBrowserInfo(): BrowserInfo = BrowserInfo(
        colorDepth = "24",
        javaEnabled = true,
        javascriptEnabled = true,
        language = Locale.getDefault().toLanguageTag(),
        screenHeight = getScreenSize(context, ScreenParameter.HEIGHT).toString(),
        screenWidth = getScreenSize(context, ScreenParameter.WIDTH).toString(),
        timeZone = getTimeZoneOffsetInMinutes().toString()
    )

    override val isAndroid = true

    override fun saveByteArrayToFile(
        fileName: String,
        content: ByteArray
    ): String {
        // On API 29 and up the file goes to the app-specific Downloads directory; older versions
        // write to a named subfolder of the public Downloads directory.
        val file =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
            } else {
                val filePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}${File.separator}EasyPay${File.separator}$fileName"
                File(filePath)
            }
        // Creates the subfolder on the older path when it is absent; the result of mkdirs is not
        // checked.
        file.parentFile?.mkdirs()
        // Overwrites any existing file of the same name, and use closes the stream even if write
        // throws.
        FileOutputStream(file).use { fos ->
            fos.write(content)
        }
        return file.absolutePath
    }

    override suspend fun isGPayAvailable(): Boolean = googlePayChecker.isGooglePayAvailable()
    override suspend fun isApplePayAvailable(): Boolean = false
}
