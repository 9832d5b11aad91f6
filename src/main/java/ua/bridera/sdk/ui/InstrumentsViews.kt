/*
 * Composables that render a payment card. CardItem reads the focus manager and keyboard
 * controller, creates three focus requesters and passes them, with the field values and callbacks,
 * to CardItemContent inside a density where the font scale is fixed at 1. SimpleCard draws a
 * read-only card: a gradient with a pattern, optionally covered by a remote background image from
 * the VisaToken. When that image loads, a per-PAN flag in a remembered state map is set. While it
 * is set, the bank and payment-system logos are hidden and the PAN and expiry switch to the
 * token's label color with a shadow. A failed load is only passed to reportFailure from a
 * coroutine.
 */
package ua.bridera.sdk.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.img_card_pattern_1

import io.kamel.core.Resource
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import ua.bridera.sdk.domain.model.PanIssuerInfo
import ua.bridera.sdk.domain.model.VisaToken
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorCardGradient
import ua.bridera.sdk.ui.theme.colorTextMainNoNight
import ua.bridera.sdk.utils.addExpireDivider
import ua.bridera.sdk.utils.getCardPaymentSystem
import ua.bridera.sdk.utils.getPaymentSystemIconByName
import ua.bridera.sdk.utils.getPanWithSpace
import ua.bridera.sdk.utils.parseColor
import ua.bridera.sdk.utils.printLog

/**
 * Used for both the Card shape and the rounded clip of its background brush, so the gradient
 * corners match the card outline.
 */
val CARD_CORNER_RADIUS = 8.dp

@Composable
fun CardItem(
    modifier: Modifier,
    cardPan: String,
    cardExpire: String,
    cardCvv: String,
    bankInfo: PanIssuerInfo? =  null,
    isNewCardPanValid: Boolean,
    onPanChanged: (String) -> Unit = {},
    onExpireChanged: (String) -> Unit = {},
    onCvvChanged: (String) -> Unit = {},
    onScanClick: () -> Unit = {},
    onShowCvvInfoDialog: () -> Unit = {}
) {
    val focusManager: FocusManager = LocalFocusManager.current
    val keyBoardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // Remembered so each field keeps the same requester across recompositions; every componentN
    // call on the returned refs produces a separate FocusRequester.
    val focusRequesters = remember { FocusRequester.createRefs() }
    // Captured before the override below so the real pixel density is carried into the new Density
    // and only fontScale changes.
    val orgDensity = LocalDensity.current
    // Ignore the system font scale inside the card form
    CompositionLocalProvider(
        LocalDensity provides Density(
                density = orgDensity.density,
                fontScale = 1f
            )
    ) {
        // Requester mapping: component1 goes to the expiry field, component2 to the PAN and
        // component3 to the CVV. Swapping these arguments changes which field each requester
        // targets.
        CardItemContent(
            modifier = modifier,
            cardPan = cardPan,
            focusManager = focusManager,
            bankInfo = bankInfo,
            onPanChanged = onPanChanged,
            cardExpire = cardExpire,
            keyBoardController = keyBoardController,
            onExpireChanged = onExpireChanged,
            cardCvv = cardCvv,
            onCvvChanged = onCvvChanged,
            onShowCvvInfoDialog = onShowCvvInfoDialog,
            isNewCardPanValid = isNewCardPanValid,
            panFocusRequester = focusRequesters.component2(),
            cvvFocusRequester = focusRequesters.component3(),
            expireFocusRequester = focusRequesters.component1()
        )
    }
}

@Composable
fun SimpleCard(
    modifier: Modifier = Modifier,
    offset: () -> Float,
    cardPanValue: String? = null,
    cardExpireValue: String? = null,
    bankInfo: PanIssuerInfo? = null,
    cardToken: VisaToken? = null,
) {
    Box(
        modifier = modifier
            .graphicsLayer {
                // offset() is read inside the layer block, so a changing offset updates only the
                // layer, not the composition. lerp maps 0 to 1f and 1 to 0.95f, and 0.5 to 0.975f.
                // Values outside 0..1 are not clamped, so 2 gives 0.9f.
                val scale = lerp(1f, 0.95f, offset())
                this.scaleX = scale
                this.scaleY = scale
            }
            .fillMaxWidth()
            .aspectRatio(1.64f),
        contentAlignment = Alignment.TopStart
    ) {
        val defaultTextColor = colorTextMainNoNight
        // Falls back to the default color when there is no token or the token has no labelColor.
        // This color is used only after a background image has loaded for this PAN.
        val alternativeTextColor = cardToken?.labelColor?.let { parseColor(it) } ?: defaultTextColor
        // Keyed by PAN, with null allowed for a card without a number. It records which PAN has
        // had its token background load successfully. Entries are only ever set to true, and being
        // a snapshot map, every read below recomposes when a flag flips.
        val backgroundStates by remember { mutableStateOf(SnapshotStateMap<String?, Boolean>()) }
        Card(
            modifier = Modifier
                .fillMaxSize(),
            shape = RoundedCornerShape(CARD_CORNER_RADIUS),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(brush = colorCardGradient, shape = RoundedCornerShape(CARD_CORNER_RADIUS))
                    .paint(
                        painter = painterResource(Res.drawable.img_card_pattern_1),
                        contentScale = ContentScale.FillBounds
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // A null backgroundUrl becomes an empty string. Using the URL as the key makes
                // Kamel start a new load whenever the URL changes.
                cardToken?.let { token ->
                    val backgroundUrl = token.backgroundUrl ?: ""
                    val scope = rememberCoroutineScope()
                    val resource = asyncPainterResource(backgroundUrl, key = backgroundUrl)
                    // While loading, nothing is drawn, so the gradient and pattern stay visible
                    // until Success.
                    when(resource) {
                        is Resource.Success -> {
                            // Marks this PAN so the logo checks, colors and shadows further down
                            // switch to the custom-background look.
                            backgroundStates[cardPanValue] = true
                            KamelImage(
                                resource = resource,
                                contentDescription = "Card Background",
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        is Resource.Failure -> {
                            // Logging happens in the composition-scoped coroutine. The card keeps
                            // its default look because the flag is not set.
                            scope.launch {
                                reportFailure(resource)
                            }
                        }
                        else -> {}
                    }
                }
                // Created once per composition slot: 35% black, offset 1px right and down, 6px
                // blur. It is applied only over a loaded background image to keep the text
                // readable.
                val shadowPanStyle =  remember {
                    Shadow(
                        color = Color.Black.copy(alpha = 0.35f),
                        offset = Offset(1f, 1f),
                        blurRadius = 6f
                    )
                }
                // The bank logo is drawn only when no custom background has loaded for this PAN
                // and bankInfo has a non-null icon. It is clamped to 24–40dp tall in the top-left
                // corner.
                if (backgroundStates[cardPanValue] == true) {
                    //skip logo
                } else {
                    bankInfo?.icon?.let { icon ->
                        KamelImage(
                            resource = asyncPainterResource(icon, key = icon),
                            contentDescription = "Bank logo",
                            modifier = Modifier
                                .padding(16.dp, 16.dp, 16.dp)
                                .align(Alignment.TopStart)
                                .sizeIn(minHeight = 24.dp, maxHeight = 40.dp),
                            alignment = Alignment.TopStart,
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                // The PAN is centered vertically at the start edge on one line, with a 16–28sp
                // font range. A null PAN is formatted as an empty string.
                AutoResizeText(
                    text = getPanWithSpace(cardPanValue ?: "", 1),
                    fontSizeRange = FontSizeRange(min = 16.sp, max = 28.sp),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(),
                    color = if (backgroundStates[cardPanValue] == true) alternativeTextColor else defaultTextColor,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style =  SdkTextStyle.contentStyle.copy(shadow = if (backgroundStates[cardPanValue] == true) shadowPanStyle else null, fontSize = 20.sp, lineHeight = 28.sp)
                )
                // The expiry sits in the bottom-start corner with a 12–16sp range. A null expiry
                // is passed as an empty string to addExpireDivider.
                AutoResizeText(
                    text = addExpireDivider(cardExpireValue ?: ""),
                    fontSizeRange = FontSizeRange(min = 12.sp, max = 16.sp),
                    modifier = Modifier
                        .padding(start = 16.dp, bottom = 16.dp)
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(),
                    color = if (backgroundStates[cardPanValue] == true) alternativeTextColor else defaultTextColor,
                    maxLines = 1,
                    style = SdkTextStyle.captionStyle.copy(shadow = if (backgroundStates[cardPanValue] == true) shadowPanStyle else null)
                )
                // The payment-system logo is hidden over a custom background, as the bank logo is.
                if (backgroundStates[cardPanValue] == true) {
                    //don't show
                } else {
                    // The payment system is derived from the PAN. When no icon resource matches, a
                    // transparent ColorPainter is used, so the slot draws nothing visible instead
                    // of failing.
                    Image(
                        painter = getPaymentSystemIconByName(
                            getCardPaymentSystem(cardPanValue)
                        )?.let { painterResource(it) }?: ColorPainter(Color.Transparent),
                        contentDescription = "payment system logo",
                        modifier = Modifier
                            .padding(end = 24.dp, bottom = 16.dp)
                            .align(Alignment.BottomEnd)
                            .sizeIn(maxHeight = 20.dp),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
        }
    }
}

/**
 * A background that fails to load is only logged; the card keeps its default look.
 */
private fun reportFailure(resource: Resource.Failure) {
    // If the exception has no message, the string template prints the word null.
    printLog("SimpleCard: background load failed: ${resource.exception.message}")
}
