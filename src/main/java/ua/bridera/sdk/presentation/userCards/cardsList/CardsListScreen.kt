/*
 * Renders the saved-cards screen: a toolbar, then either an add-card placeholder or a lazy list of
 * swipeable cards, an add button, two snackbars, a loader and a delete confirmation sheet.
 * CardsListScreen gets its view model from Koin with the contract args, starts the first card
 * load, passes an incoming new card guid to handleNewCardGuid and reacts to state-driven events.
 * Each CardItem is given an Animatable horizontal offset that the list remembers per card;
 * dragging the card left reveals a delete action behind it. The screen-level swipedCardGuid is
 * shared by all rows, so opening one card closes the others, and it also names the card that the
 * confirmation sheet deletes.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import dradator.composeapp.generated.resources.Res
import dradator.composeapp.generated.resources.add_card
import dradator.composeapp.generated.resources.card_added
import dradator.composeapp.generated.resources.card_deleted
import dradator.composeapp.generated.resources.delete
import dradator.composeapp.generated.resources.ic_card_add
import dradator.composeapp.generated.resources.ic_delete
import dradator.composeapp.generated.resources.ic_payment_success
import dradator.composeapp.generated.resources.img_card_pattern_add
import dradator.composeapp.generated.resources.img_card_pattern_small
import dradator.composeapp.generated.resources.my_cards

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

import ua.bridera.sdk.data.model.arguments.SdkCardsContractArgs
import ua.bridera.sdk.domain.model.userCards.UserCard
import ua.bridera.sdk.ui.AutoResizeText
import ua.bridera.sdk.ui.CARD_CORNER_RADIUS
import ua.bridera.sdk.ui.DeleteCardDialog
import ua.bridera.sdk.ui.FlatButton
import ua.bridera.sdk.ui.FontSizeRange
import ua.bridera.sdk.ui.GeneralToolbar
import ua.bridera.sdk.ui.ScreenLoader
import ua.bridera.sdk.ui.TopSnackBarAnimated
import ua.bridera.sdk.ui.theme.SdkTextStyle
import ua.bridera.sdk.ui.theme.SdkTheme
import ua.bridera.sdk.ui.theme.colorBackground
import ua.bridera.sdk.ui.theme.colorBlue
import ua.bridera.sdk.ui.theme.colorCardGradient
import ua.bridera.sdk.ui.theme.colorDivider
import ua.bridera.sdk.ui.theme.colorRed
import ua.bridera.sdk.utils.ScreenUtils
import ua.bridera.sdk.utils.ToastHelper
import ua.bridera.sdk.utils.getCardPaymentSystem
import ua.bridera.sdk.utils.getPaymentSystemIconByName
import ua.bridera.sdk.utils.printLog
import ua.bridera.sdk.utils.compose.MultipleEventsCutter
import ua.bridera.sdk.utils.compose.UiEvent
import ua.bridera.sdk.utils.compose.clickableOnce
import ua.bridera.sdk.utils.compose.get

/**
 * Hosts the whole screen. onNewCardGuidConsumed is called right after a non-null newCardGuid is
 * handed to the view model, so the caller can reset it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardsListScreen(
    args: SdkCardsContractArgs,
    onBackClicked: () -> Unit = {},
    onAddClicked: () -> Unit = {},
    newCardGuid: String? = null,
    onNewCardGuidConsumed: () -> Unit = {}
) {
    SdkTheme {
        // The view model receives args as a Koin parameter, so it can read the same contract data
        // the screen uses.
        val viewModel: CardsListViewModel = koinViewModel { parametersOf(args) }
        // Every emission of viewState recomposes this function, and all list, loader, snackbar and
        // error handling below reads from it.
        val viewState by viewModel.viewState.collectAsState()
        val toastHelper = koinInject<ToastHelper>()
        val scope = rememberCoroutineScope()

        val keyboardController = LocalSoftwareKeyboardController.current

        // Remembered so the same cutter instance is reused across recompositions; the add button
        // routes its click through it.
        val multipleEventsCutter = remember { MultipleEventsCutter.get() }

        // skipPartiallyExpanded = true makes the delete sheet open straight to its fully expanded
        // state.
        val deleteDialogState =
            rememberModalBottomSheetState(
                skipPartiallyExpanded = true
            )

        // Controls whether the sheet is composed at all. A card's delete action sets it, and the
        // dismiss path clears it only after the sheet has finished hiding.
        var showDeleteDialog by remember { mutableStateOf(false) }
        var showCardAddedToast by remember { mutableStateOf(false) }
        // Guid of the card last dragged or picked for deletion, with "" meaning none. Every
        // CardItem compares it with its own guid to decide whether to close, and the confirm
        // action deletes this guid.
        var swipedCardGuid by remember { mutableStateOf("") }

        // Keyed on Unit, so it runs once when the screen enters composition. The fetch is skipped
        // when state already holds cards, for example when the retained view model still has them
        // after returning to this screen.
        LaunchedEffect(Unit) {
            if (viewState.cards.isEmpty()) {
                viewModel.getUserCards(args.phoneNumber)
            }
        }
        // Reruns each time the guid changes. A null value does nothing, so the caller resetting it
        // after consumption does not trigger a second call.
        LaunchedEffect(newCardGuid) {
            if (newCardGuid != null) {
                handleNewCardGuid(viewModel, args, newCardGuid)
                onNewCardGuidConsumed()
            }
        }
        // Launched in the screen's scope rather than inside the effect, so the hide after 2000 ms
        // still runs even if the key changes and cancels this effect midway.
        LaunchedEffect(viewState.newCardGuid) {
            if (!viewState.newCardGuid.isNullOrEmpty()) {
                scope.launch {
                    showCardAddedToast = true
                    delay(2000)
                    showCardAddedToast = false
                }
            }
        }

        // systemBarsPadding and imePadding keep the content clear of the system bars and of the
        // soft keyboard.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = colorBackground)
                    .systemBarsPadding()
                    .imePadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Height is capped at the value from ScreenUtils, which bounds the weighted children
            // below.
            Column(
                Modifier
                    .fillMaxSize()
                    .heightIn(min = 1.dp, max = ScreenUtils.getScreenHeight())
            ) {
                rememberScrollState()

                GeneralToolbar(
                    toolbarTitle = stringResource(Res.string.my_cards),
                    onBackClick = {
                        keyboardController?.hide()
                        onBackClicked()
                    }
                )

                Divider(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    color = colorDivider,
                    thickness = 1.dp
                )
                // The placeholder appears only once the first load has finished with zero cards.
                // While loading, the empty list branch is used instead, so the placeholder never
                // flashes before the data arrives.
                if (viewState.initLoadingDone && viewState.cards.isEmpty()) {
                    EmptyCard(
                        onClick = onAddClicked
                    )
                    // Takes the leftover height just as the list's weight(1f) does, so the add
                    // button stays at the bottom in both branches.
                    Spacer(Modifier.weight(1f))
                } else {
                    LazyColumn(
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(vertical = 12.dp),
                        state = rememberLazyListState(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keying by cardGuid keeps each remembered offset attached to its own
                        // card. After a deletion, the next card does not inherit the removed
                        // card's open swipe state.
                        items(
                            viewState.cards,
                            key = { it.cardGuid }
                        ) { card ->
                            val offsetX = remember { Animatable(0f) }
                            // A tap on delete records the card as the target before opening the
                            // sheet. A drag start only marks the card as swiped, which makes every
                            // other open card close.
                            CardItem(
                                card = card,
                                onDeleteClick = { deletedCard: UserCard ->
                                    swipedCardGuid = deletedCard.cardGuid
                                    showDeleteDialog = true
                                },
                                offsetX = offsetX,
                                onItemSwiped = {
                                    swipedCardGuid = card.cardGuid
                                },
                                alreadySwipedCardGuid = swipedCardGuid
                            )
                        }
                    }
                }
                // Always enabled. The click passes through the cutter, hides the keyboard and then
                // navigates to the add flow.
                FlatButton(
                    modifier =
                        Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    isEnable = true,
                    name = stringResource(Res.string.add_card),
                    onBtnClick = {
                        multipleEventsCutter.processEvent {
                            keyboardController?.hide()
                            onAddClicked()
                        }
                    }
                )
            }

            // Visibility follows the local flag, which the new-card effect drives on a timer.
            TopSnackBarAnimated(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 8.dp),
                visible = showCardAddedToast,
                text = stringResource(Res.string.card_added),
                icon = Res.drawable.ic_payment_success
            )

            // Shown while the state's event is a Custom event of type "CardDeleted", and hidden as
            // soon as that event is replaced.
            TopSnackBarAnimated(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 8.dp),
                visible = (viewState.uiEvent as? UiEvent.Custom)?.type == "CardDeleted",
                text = stringResource(Res.string.card_deleted),
                icon = Res.drawable.ic_payment_success
            )
        }
        // Drawn after the Box so it overlays the whole screen while showProgress is true.
        ScreenLoader(Modifier, true, viewState.showProgress)

        // On confirm, swipedCardGuid is deleted and then reset to "". No card matches the empty
        // guid, so any card still swiped open closes.
        if (showDeleteDialog) {
            DeleteCardDialog(
                sheetState = deleteDialogState,
                onConfirm = {
                    viewModel.deleteUserCard(args.phoneNumber, swipedCardGuid)
                    swipedCardGuid = ""
                },
                onDismissRequest = {
                    scope.launch {
                        // hide() suspends while the sheet animates out.
                        deleteDialogState.hide()
                    }.invokeOnCompletion {
                        // The sheet leaves composition only once hiding has completed and it is no
                        // longer visible. If the hide is interrupted and the sheet is still shown,
                        // it stays composed.
                        if (!deleteDialogState.isVisible) {
                            showDeleteDialog = false
                        }
                    }
                }
            )
        }
        // The toast is raised directly from composition, so it would be shown again on each
        // recomposition while the Error event stays in state. onUiEventHandled is called
        // immediately after it.
        if (viewState.uiEvent is UiEvent.Error) {
            (viewState.uiEvent as UiEvent.Error).errorModel.let {
                toastHelper.showToast(it.title, it.getDisplayMessage())
            }
            viewModel.onUiEventHandled()
        }
    }
}

/**
 * A card-shaped tappable placeholder with a 1.64 width-to-height ratio. The caller's modifier is
 * applied before the fixed padding, sizing, background and pattern.
 */
@Composable
fun EmptyCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Column(
        modifier =
            modifier
                .then(
                    Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.64f)
                        .background(
                            color = Color(0xFFF8F9FF),
                            shape = RoundedCornerShape(CARD_CORNER_RADIUS)
                        )
                        .paint(
                            painterResource(Res.drawable.img_card_pattern_add),
                            contentScale = ContentScale.FillBounds
                        )
                )
                .clickableOnce(true) {
                    onClick()
                }
    ) {
        // Equal-weight spacers above the icon and below the label centre both vertically within
        // the card.
        Spacer(Modifier.weight(1f))
        // Color.Unspecified leaves the drawable's own colours untinted.
        Icon(
            painter = painterResource(Res.drawable.ic_card_add),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(Res.string.add_card),
            modifier =
                Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally),
            color = colorBlue,
            style = SdkTextStyle.bodyStyle
        )
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Draws one card above its delete action. The caller owns offsetX, which ranges from -maxSwipe
 * (open) to 0 (closed). Changes to alreadySwipedCardGuid from outside can close the card.
 */
@Composable
fun CardItem(
    modifier: Modifier = Modifier,
    card: UserCard = UserCard("", ""),
    onDeleteClick: (UserCard) -> Unit,
    offsetX: Animatable<Float, AnimationVector1D>,
    onItemSwiped: () -> Unit = {},
    alreadySwipedCardGuid: String = ""
) {
    val coroutineScope = rememberCoroutineScope()
    // Width of the revealed delete area
    val maxSwipe = with(LocalDensity.current) { 70.dp.toPx() }
    // Another card swiped open closes this one, so only one delete action is exposed at a time.
    LaunchedEffect(alreadySwipedCardGuid) {
        // Example: card A rests open at -maxSwipe, and the user starts dragging card B. B's
        // onItemSwiped sets the shared guid to B, so A's effect reruns and animates A back to 0. A
        // closed card, or the card whose guid matches, is left as it is.
        if (alreadySwipedCardGuid != card.cardGuid && offsetX.value < 0f) offsetX.animateTo(0f)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first and aligned to the end, so the card layer on top hides it until the card is
        // shifted left by the swipe.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterEnd)
                    .clickableOnce(true) {
                        onDeleteClick(card)
                    },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(Res.drawable.ic_delete), contentDescription = "delete template", colorFilter = ColorFilter.tint(colorRed))
            Text(text = stringResource(Res.string.delete), color = colorRed, style = SdkTextStyle.captionStyle)
        }

        // offset comes before pointerInput, clip and background, so the touch area, the clipping
        // and the painted card all move together with the swipe.
        Box(
            modifier =
                Modifier
                    .then(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .aspectRatio(3.6f)
                            .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                            .pointerInput(Unit) {
                                // Drag start marks this card as swiped so other rows close. Each
                                // drag delta moves the offset, and releasing snaps it.
                                detectHorizontalDragGestures(
                                    onDragStart = {
                                        printLog("onDragStart")
                                        onItemSwiped()
                                    },
                                    onDragEnd = {
                                        printLog("onDragEnd")
                                        coroutineScope.launch {
                                            // Snap to the open or closed position
                                            if (offsetX.value < -maxSwipe / 2) {
                                                // Example: at density 3, maxSwipe is 210 px.
                                                // Releasing at -120 is below -105, so the card opens
                                                // to -210; releasing at -90 animates it back to 0.
                                                offsetX.animateTo(-maxSwipe)
                                            } else {
                                                offsetX.animateTo(0f)
                                            }
                                        }
                                    },
                                    onHorizontalDrag = { _, delta ->
                                        printLog("onHorizontalDrag; delta: $delta")
                                        coroutineScope.launch {
                                            // snapTo applies the move without animation, and the
                                            // clamp keeps it in range. For example, -200 plus a
                                            // delta of -30 gives -230, which is clamped to -210,
                                            // and dragging right from 0 stays at 0.
                                            offsetX.snapTo((offsetX.value + delta).coerceIn(-maxSwipe, 0f))
                                        }
                                    }
                                )
                            }
                            .clip(shape = RoundedCornerShape(CARD_CORNER_RADIUS))
                            .background(
                                colorCardGradient,
                                shape = RoundedCornerShape(CARD_CORNER_RADIUS)
                            )
                            .paint(
                                painterResource(Res.drawable.img_card_pattern_small),
                                contentScale = ContentScale.FillBounds
                            )
                            .clickableOnce(true) {
                                // Tapping an open card only closes it. Tapping a closed card has
                                // no effect here.
                                if (offsetX.value < 0f) {
                                    coroutineScope.launch {
                                        offsetX.animateTo(0f)
                                    }
                                }
                            }
                    )
        ) {
            // Shows four bullets followed by the last four characters of pan; takeLast returns the
            // whole pan if it is shorter than four. The text is sized between 16 and 20 sp to fit
            // on a single line.
            AutoResizeText(
                text = "\u2022\u2022\u2022\u2022 " + card.pan.takeLast(4),
                fontSizeRange =
                    FontSizeRange(
                        min = 16.sp,
                        max = 20.sp
                    ),
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 13.dp)
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(),
                letterSpacing = 1.1.sp,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = SdkTextStyle.contentStyle
            )
            // The payment system is derived from the pan. When there is no icon for it, a
            // transparent painter fills the Image slot so nothing is drawn.
            val paymentSystem = getCardPaymentSystem(card.pan)
            val paymentSystemDrawable = getPaymentSystemIconByName(paymentSystem)
            val paymentSystemPainter =
                if (paymentSystemDrawable != null) {
                    painterResource(paymentSystemDrawable)
                } else {
                    ColorPainter(Color.Transparent)
                }
            // VISA logos are capped at 12 dp high and all others at 24 dp. FillHeight scales the
            // image to the height it gets within that cap.
            Image(
                painter = paymentSystemPainter,
                contentDescription = "payment system logo",
                modifier =
                    Modifier
                        .padding(top = 16.dp, end = 16.dp)
                        .align(Alignment.TopEnd)
                        .sizeIn(
                            maxHeight = if (paymentSystem == "VISA") 12.dp else 24.dp
                        ),
                contentScale = ContentScale.FillHeight
            )
        }
    }
}
