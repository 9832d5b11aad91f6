/*
 * Android entry point that forwards the partner credentials to Initializer.init and supplies the
 * host app's Android context as the Koin configuration block.
 */
package ua.bridera.sdk

import org.koin.android.ext.koin.androidContext

object DradaTor {
    fun init(
        context: PlatformContext,
        secret: String,
        partnerKey: String,
        applePayMerchantId: String? = null
    ) {
        Initializer.init(
            config = {
                androidContext(context.context)
            },
            secret = secret,
            partnerKey = partnerKey,
            applePayMerchantId = applePayMerchantId,
        )
    }
}
