package ua.bridera.sdk

import android.content.Context

/**
 * The host's Android context, handed to DradaTor.init.
 */
class PlatformContext(val context: Context)
