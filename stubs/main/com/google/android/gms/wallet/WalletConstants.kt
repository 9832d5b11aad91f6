// Stand-in for com.google.android.gms.wallet.WalletConstants of play-services-wallet, which is not
// served: the environment constants, with the library's values.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}
