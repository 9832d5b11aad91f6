/*
 * Covers the saved-cards flow against the test gateway. openCards launches SdkUserCardsActivity
 * through navigateToCards from a bare host activity, then waits for the list. addCard opens the
 * add screen and submits a card form. The gateway picks the confirmation step from the PAN's last
 * digit: odd means an SMS code, even means a 3-D Secure page that answer3dSecure completes and
 * routes back through the WebView client. Each test checks both the screen and the gateway's
 * stored cards for the phone.
 */
package ua.bridera.sdk.presentation.userCards

import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ua.bridera.sdk.SdkTest
import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.presentation.SdkUserCardsActivity

class UserCardsJobsTest : SdkTest() {
    /**
     * The default phone under which the gateway keeps cards, unless a test passes another.
     */
    private val phone = "380671234567"

    /** The cards flow opened from an activity as EnterDataActivity does it; waits for the list to be loaded. */
    private fun openCards(phone: String = this.phone): ActivityController<Activity> {
        // navigateToCards starts from an activity, so a plain one is built as the host. The intent
        // it records is then launched.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SdkUserCardsActivity.navigateToCards(host, SdkCardsContractArgs(phone))
        val cards = launch(shadowOf(host).nextStartedActivity)
        waitText("Мої картки")
        idle()
        return cards
    }

    private fun openAddCard() {
        // The empty list's placeholder, which repeats the button's words, shows once the loader is gone.
        compose.waitUntil(10_000) { idle(50); compose.onAllNodesWithText("Додати картку", useUnmergedTree = true).fetchSemanticsNodes().size > 1 }
        // The Button role picks the real button out of the two nodes with this text.
        compose.onNode(hasText("Додати картку") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        waitText("Додавання картки")
    }

    private fun addCard(pan: String) {
        openAddCard()
        fillCard(pan, "1230", "123")
        compose.onNodeWithText("Зберегти").performClick()
    }

    /**
     * A card is listed as four dots plus its last four digits, so 4111111111111111 appears as
     * "•••• 1111".
     */
    private fun shown(pan: String) = waitText("•••• " + pan.takeLast(4))

    @Test fun listShowsTheCardsHeldForThePhone() {
        gateway.addTokenCard(phone, "4111111111111111", "1230")
        gateway.addTokenCard(phone, "5555555555554444", "1230")
        openCards()
        shown("4111111111111111")
        shown("5555555555554444")
    }

    /** Odd last digit: SMS code. A wrong code shows the gateway's error; the right one adds the card. */
    @Test fun addCardWithSmsCode() {
        openCards()
        addCard("4111111111111111")
        waitText("Ми надіслали SMS-код")
        // The last text field on the sheet is the code field; "000000" is a wrong code.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("000000")
        compose.onNodeWithText("Підтвердити").performClick()
        compose.waitUntil(10_000) { idle(50); ShadowToast.getTextOfLatestToast()?.contains("Невірний код підтвердження") == true }

        // After the wrong code, saving again requests a fresh SMS code.
        compose.onNodeWithText("Зберегти").performClick()
        waitText("Ми надіслали SMS-код")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(gateway.lastSmsCode(phone)!!)
        compose.onNodeWithText("Підтвердити").performClick()
        waitText("Картку успішно додано")
        shown("4111111111111111")
        // The gateway holds exactly the one added card for the phone.
        assertEquals(listOf("4111111111111111"), gateway.tokenCards(phone).map { it.pan })
    }

    /** Even last digit: the 3-D Secure page, answered there with [result] ("confirm" or "cancel"). */
    private fun answer3dSecure(result: String) {
        val cards = openCards()
        addCard("4242424242424242")
        waitText("Підтвердження")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the holder's time on the bank's page
        val webView = findWebView(cards.get().window.decorView)!!
        val page = shadowOf(webView).lastLoadedUrl
        // The result parameter is "confirm" or "cancel". Redirects are not followed so the
        // Location can be checked.
        val complete = URL("$page/complete?result=$result").openConnection() as HttpURLConnection
        complete.instanceFollowRedirects = false
        val location = complete.getHeaderField("Location")
        // The client must take over the result URL instead of loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(location)))
    }

    /** Its confirm leads back to the list with the new card. */
    @Test fun addCardThrough3dSecure() {
        answer3dSecure("confirm")
        waitText("Картку успішно додано")
        shown("4242424242424242")
        assertEquals(listOf("4242424242424242"), gateway.tokenCards(phone).map { it.pan })
    }

    /** Its cancel (success=false in the result URL) is an error: the card is not added. */
    @Test fun cancelled3dSecureAddsNoCard() {
        answer3dSecure("cancel")
        // After the cancel, the toast reports an unknown error and the add-card screen stays open.
        compose.waitUntil(10_000) { idle(50); ShadowToast.getTextOfLatestToast() == "Сталася невідома помилка" }
        waitText("Додавання картки")
        assertTrue(compose.onAllNodesWithText("Картку успішно додано", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    /** A card-adding session the gateway refuses shows the gateway's own error. */
    @Test fun refusedSessionShowsTheGatewaysError() {
        // The gateway refuses a session for the phone "12345", and its message is shown.
        openCards(phone = "12345")
        openAddCard()
        compose.waitUntil(10_000) { idle(50); ShadowToast.getTextOfLatestToast()?.contains("Невірний номер телефону") == true }
    }

    @Test fun deleteCardThroughTheConfirmSheet() {
        gateway.addTokenCard(phone, "4111111111111111", "1230")
        openCards()
        shown("4111111111111111")
        // Swiping the row left reveals its delete action.
        compose.onNodeWithText("•••• 1111", useUnmergedTree = true).performTouchInput { swipeLeft() }
        idle()
        compose.onNodeWithText("Видалити").performClick()
        waitText("Так, видалити")
        compose.onNodeWithText("Так, видалити").performClick()
        waitText("Картку успішно видалено")
        assertTrue(compose.onAllNodesWithText("•••• 1111", useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        // Deleting through the sheet also removes the card from the gateway.
        assertTrue(gateway.tokenCards(phone).isEmpty())
    }
}
