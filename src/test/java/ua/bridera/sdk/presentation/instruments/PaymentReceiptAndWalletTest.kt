/*
 * Covers the receipt and Google Pay flows. After an accepted payment with showResult, the receipt
 * screen shows the gateway's HTML receipt for the latest transaction. Its download saves a PDF
 * into the app's external Downloads folder, which is checked by name and by its %PDF header. For
 * Google Pay, ShadowPlayServicesPresent makes Play services report SUCCESS so the SDK asks the
 * wallet; setting PaymentsClient.readyToPay then decides whether the button is shown.
 */
package ua.bridera.sdk.presentation.instruments

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Environment
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wallet.PaymentsClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import ua.bridera.sdk.SdkTest

/** A device with Google Play services (Robolectric's has none, so the wallet is never asked). */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServicesPresent {
    /**
     * Always returns SUCCESS, whatever the context.
     */
    @Implementation fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

class PaymentReceiptAndWalletTest : SdkTest() {
    @Test fun receiptShowsTheHtmlAndSavesThePdf() {
        openPayment(showResult = true)
        fillCard("4111111111111111", "1230", "123")
        pay()
        waitText("Успішно")
        compose.onNodeWithText("Квитанція").performClick()
        val id = gateway.lastTransactionId()!!
        waitText("Квитанція №$id") // the stand-in's HTML receipt
        waitText("Accepted")

        val app = ApplicationProvider.getApplicationContext<Application>()
        // The write permission is granted before the download is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        compose.onNodeWithContentDescription("Back button").performClick() // the download icon
        compose.waitUntil(10_000) { idle(50); ShadowToast.getTextOfLatestToast() == "Квитанцію успішно збережено" }
        // single fails if no file, or more than one, ends with the transaction id and .pdf.
        val pdf = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single { it.name.endsWith("_id$id.pdf") }
        // The first four bytes of any PDF file are "%PDF".
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the Play services package is
     * listed here.
     */
    @Config(shadows = [ShadowPlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
    @Test fun googlePayShowsOnlyWhenReadyAndPaysWithItsToken() {
        val notReady = openPayment().second
        assertTrue(compose.onAllNodes(hasContentDescription("add button")).fetchSemanticsNodes().isEmpty())
        // The first payment screen is torn down so that its nodes are gone before the second one
        // opens.
        notReady.pause().stop().destroy()

        PaymentsClient.readyToPay = true
        val (_, payment) = openPayment()
        // "add button" is the content description of the Google Pay button; no card form is filled
        // before it.
        compose.onNodeWithContentDescription("add button").performClick()
        assertAccepted(resultOf(payment))
    }
}
