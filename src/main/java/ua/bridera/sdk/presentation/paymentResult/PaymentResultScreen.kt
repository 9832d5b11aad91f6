/*
 * Draws the outcome of a payment from a PaymentResult passed in by the caller, choosing colours,
 * icons and texts by matching its paymentState string against "Accepted", "Declined" and "None". A
 * coloured band and a status row sit behind a rounded content column that shows a large status
 * icon, the amount, a description, an optional receipt link and a home button. The Koin-provided
 * view model contributes only a view state, whose showProgress flag lays a loader over everything.
 * The screen leaves only through the onBackClick and navigateToReceipt callbacks.
 */
package ua.bridera.sdk.presentation.paymentResult

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.action_home
import dradator.composeapp.generated.resources.ic_payment_decline
import dradator.composeapp.generated.resources.ic_payment_progress
import dradator.composeapp.generated.resources.ic_payment_progress_big
import dradator.composeapp.generated.resources.ic_payment_success
import dradator.composeapp.generated.resources.ic_payment_success_big
import dradator.composeapp.generated.resources.payment_state_accepted
import dradator.composeapp.generated.resources.payment_state_declined
import dradator.composeapp.generated.resources.payment_state_in_process
import dradator.composeapp.generated.resources.receipt
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ua.bridera.sdk.di.Platform
import ua.bridera.sdk.domain.model.payment.PaymentResult
import ua.bridera.sdk.ui.FlatButton
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorGrey
import ua.bridera.sdk.ui.theme.colorStatusGreen
import ua.bridera.sdk.ui.theme.colorStatusRed
import ua.bridera.sdk.ui.theme.colorStatusYellow
import ua.bridera.sdk.ui.theme.colorTextMain
import ua.bridera.sdk.utils.formatAmount

/**
 * paymentDescription is used only when paymentResult.serviceDescription is null, and an empty
 * string is shown when both are null.
 */
@Composable
fun PaymentResultScreen(onBackClick: () -> Unit, navigateToReceipt: () -> Unit, paymentResult: PaymentResult, paymentDescription: String?= null) {
    // The loader flag comes from the view model, which needs no parameter.
    val viewModel = koinViewModel<PaymentResultViewModel>()
    // Platform only decides the status row's bottom padding: 0.dp on Android and 8.dp elsewhere.
    val platform = koinInject<Platform>()

    // Children of this Box are stacked in declaration order, so the band, the status row, the
    // content column and finally the loader each draw over the ones before them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorBackground),
        contentAlignment = Alignment.TopStart
    ) {
        // collectAsState recomposes the screen whenever the view model emits a new state, which is
        // how the loader appears and disappears.
        val viewState by viewModel.viewState.collectAsState()

        val state = paymentResult.paymentState

        // Matching is exact and case-sensitive, so any other value, for example "accepted" or
        // "Pending", falls through to yellow. "None" uses the page background, so the band blends
        // into the screen.
        val statusColor = when (paymentResult.paymentState) {
            "Accepted" -> colorStatusGreen
            "None" -> colorBackground
            "Declined" -> colorStatusRed
            else -> colorStatusYellow
        }

        // The band is 90.dp tall from the very top, while the content column begins 43.dp below
        // the system bars. Its lower part therefore shows behind the column's rounded top corners.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .background(statusColor))

        // The 43.dp height equals the content column's top padding, so this row occupies exactly
        // the gap above the rounded content.
        Row(modifier = Modifier.systemBarsPadding().requiredHeight(43.dp).fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier.padding(end = 16.dp, bottom = if (platform.isAndroid) 0.dp else 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unlike the band colour and the large icon, "None" is not a case here, so it
                    // gets the in-progress icon and text.
                    val icon = when (state) {
                        "Accepted" -> Res.drawable.ic_payment_success
                        "Declined" -> Res.drawable.ic_payment_decline
                        else -> Res.drawable.ic_payment_progress
                    }
                    Image(
                        modifier = Modifier.padding(end = 4.dp).size(16.dp),
                        painter = painterResource(icon),
                        contentDescription = "status",
                        colorFilter = ColorFilter.tint(colorTextMain)
                    )
                    // This uses the same three-way split as the icon above, so the icon and the
                    // label always agree.
                    val stateText = when (paymentResult.paymentState) {
                        "Accepted" -> Res.string.payment_state_accepted
                        "Declined" -> Res.string.payment_state_declined
                        else -> Res.string.payment_state_in_process
                    }
                    Text(
                        modifier = Modifier,
                        text = stringResource(stateText),
                        fontSize = 14.sp,
                        style = SdkTextStyle.contentStyle
                    )
                }
            }

        // Modifier order matters here. Padding for the system bars and the status row comes first,
        // then the rounded background and clip are drawn, and only then is the inner 16.dp padding
        // applied inside that shape.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(top = 43.dp)
                .background(colorBackground, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The 88.dp box is laid out even when it stays empty for "Declined" and "None", so the
            // amount and the texts below keep the same position in every state.
            Box(modifier = Modifier
                .padding(top = 56.dp)
                .size(88.dp)
                .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart
            ) {
                when(paymentResult.paymentState) {
                    "Accepted" ->  Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(Res.drawable.ic_payment_success_big),
                        contentDescription = "payment_state"
                    )
                    "Declined" ->  {}
                    "None" ->  {}
                    else ->  Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(Res.drawable.ic_payment_progress_big),
                        contentDescription = "payment_state"
                    )
                }
            }

            Text(
                modifier = Modifier.padding(top = 24.dp).align(Alignment.CenterHorizontally),
                text = buildAnnotatedString {
                    // The amount and the currency sign are separate spans inside one Text, so they
                    // share a baseline while having different sizes and colours.
                    withStyle(
                        style =
                            SpanStyle(
                                color = colorTextMain)
                    ) {
                        append(formatAmount(paymentResult.amount))
                    }

                    // The sign is drawn at 22.sp in grey against the 32.sp amount. The leading
                    // space in the appended string is the only gap between the number and the
                    // sign.
                    withStyle(
                        style =
                            SpanStyle(
                                color = colorGrey,
                                fontSize = 22.sp)
                    ) {
                        //do not remove space and character
                        append(" ₴")
                    }
                },
                fontSize = 32.sp,
                lineHeight = 40.sp,
                style = SdkTextStyle.contentStyleSecondary,
            )


           // For example, if serviceDescription is null and paymentDescription is "Water bill",
           // "Water bill" is shown. If both are null, an empty line still keeps its 8.dp top
           // padding.
           Text(
                modifier = Modifier.padding(top = 8.dp).align(Alignment.CenterHorizontally),
                text = paymentResult.serviceDescription ?: paymentDescription ?: "",
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                style = SdkTextStyle.contentStyleSecondary,
            )

            // This check ignores case, unlike the when branches above. A state of "accepted"
            // therefore shows the receipt link while the band is yellow and the in-progress icons
            // are displayed.
            if(paymentResult.paymentState.equals("Accepted", true))
                Text(
                    modifier = Modifier.padding(top = 30.dp).clickable(onClick = navigateToReceipt).align(Alignment.CenterHorizontally),
                    text = stringResource(Res.string.receipt),
                    color = colorBlue,
                    style = SdkTextStyle.contentStyle,
                )

            // The weighted spacer takes all the remaining height, which pins the home button to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            FlatButton(name = stringResource(Res.string.action_home), onBtnClick = onBackClick)
        }

        // Because the loader is the last child of the outer Box, it is drawn over the whole screen
        // whenever showProgress is true.
        if(viewState.showProgress)
            ScreenLoader(Modifier)

        viewState.uiEvent
    }
}
