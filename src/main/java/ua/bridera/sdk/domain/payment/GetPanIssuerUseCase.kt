/*
 * Looks up issuer info for a card number and rewrites its icon into a full small-logo URL. On the
 * IO dispatcher, the issuer request and the logo base-path lookup run concurrently. The path is
 * then written back to bankLogoSmallPath, where later calls reuse it. A failed issuer lookup is
 * returned unchanged.
 */
package ua.bridera.sdk.domain.payment

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import ua.bridera.sdk.data.repository.MerchantRepository
import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.utils.api.DispatcherProvider

/**
 * Fetches issuer info for a card number (PAN).
 *
 * The returned [PanIssuerInfo.icon] is rewritten to a full URL built from the small-logo base path
 * (taken from the system settings, with a fallback default) and the backend-supplied filename.
 * It becomes null when either part is blank.
 */
class GetPanIssuerUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: MerchantRepository,
) {
    /**
     * Shared between calls: while empty, the next call resolves the path from system settings, and
     * afterwards the resolved or fallback value is reused.
     */
    var bankLogoSmallPath: String = ""

    suspend operator fun invoke(pan: String): Result<PanIssuerInfo?> =
        withContext(dispatcherProvider.io()) {
            try {
                val panIssuerDef =
                    async { repository.getPanIssuer(pan) }

                val bankLogoSmallPathDef =
                    async {
                        if (bankLogoSmallPath.isNotEmpty()) {
                            bankLogoSmallPath
                        } else {
                            // A failed settings result, a missing field and a thrown exception all
                            // fall back to the default path, so a logo problem never fails the
                            // issuer lookup.
                            try {
                                val settings = repository.systemSettings().getOrNull()
                                settings
                                    ?.systemInfo
                                    ?.bankLogoSmallPath
                                    ?: "https://cdn.payments.example/bank_logo_small/"
                            } catch (e: Exception) {
                                "https://cdn.payments.example/bank_logo_small/"
                            }
                        }
                    }

                // Both requests are already running, so awaiting the path first costs no extra
                // time.
                bankLogoSmallPath = bankLogoSmallPathDef.await()
                val panIssuerResult = panIssuerDef.await()

                if (panIssuerResult.isSuccess) {
                    val response = panIssuerResult.getOrNull()
                    response?.apply {
                        // A blank path or icon yields null; otherwise, for example, path "logos"
                        // and icon "visa.png" give "logos/visa.png".
                        icon = getBankLogoSmallUrl(bankLogoSmallPath, icon)
                        panForIcon = pan
                    }
                    Result.success(response)
                } else {
                    panIssuerResult
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    companion object {
        fun getBankLogoSmallUrl(
            path: String?,
            icon: String?,
        ): String? =
            if (path.isNullOrBlank() || icon.isNullOrBlank()) {
                null
            } else {
                buildString {
                    append(path)
                    // Adds a slash only when the path lacks one, so "logos/" never becomes
                    // "logos//".
                    if (!path.endsWith("/")) append("/")
                    append(icon)
                }
            }
    }
}
