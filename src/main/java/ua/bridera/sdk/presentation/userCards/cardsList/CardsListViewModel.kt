/*
 * Keeps the card list screen's state in one StateFlow of CardsListViewState and updates it from
 * coroutines in viewModelScope. getUserCards loads the cards for a phone, refills the shared list
 * and keeps the highlighted new card for a short moment. deleteUserCard removes a card from the
 * list and raises a temporary event. A HandledException becomes an Error event, while any other
 * failure only turns progress off. onUiEventHandled returns the event to Idle.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ua.bridera.sdk.domain.model.userCards.UserCard
import ua.bridera.sdk.domain.userCards.DeleteUserCardUseCase
import ua.bridera.sdk.domain.userCards.GetUserCardsUseCase
import ua.bridera.sdk.utils.api.HandledException
import ua.bridera.sdk.utils.compose.UiEvent

internal class CardsListViewModel(
    private val getCards: GetUserCardsUseCase,
    private val deleteCard: DeleteUserCardUseCase
) : ViewModel() {

    /**
     * copy() passes the same cards list instance to every new state, so the code changes cards in
     * place and relies on the snapshot list to notify Compose; copy() also carries updatedValue
     * over, so the random default is drawn only when a state is built without that argument.
     */
    @Stable
    data class CardsListViewState(
        val cards: SnapshotStateList<UserCard> = mutableStateListOf(),
        val newCardGuid: String? = null,
        val initLoadingDone: Boolean = false,
        val uiEvent: UiEvent = UiEvent.Idle,
        val showProgress: Boolean = false,
        /**
         * Авто-генерируемое произвольное значение от -1000 до -1, которое задается при создании стейта
         * без явного значения, так что новые стейты отличаются друг от друга.
         */
        val updatedValue: String = (-1000..-1).random().toString()
    )

    private val _viewState = MutableStateFlow(CardsListViewState())
    val viewState: StateFlow<CardsListViewState> = _viewState.asStateFlow()

    fun getUserCards(
        phone: String,
        newCardGuid: String? = null
    ) {
        viewModelScope.launch {
            // The highlight guid is set before the request starts, so it is already present when
            // the cards arrive.
            _viewState.update { it.copy(newCardGuid = newCardGuid, showProgress = true) }
            val result = getCards(phone)
            when {
                result.isSuccess -> {
                    val cards = result.getOrThrow()
                    _viewState.update {
                        // The list is cleared before the new cards are added, so if update reruns
                        // this lambda the result is still exactly the loaded cards and nothing is
                        // duplicated.
                        it.cards.clear()
                        it.cards.addAll(cards)
                        it.copy(
                            initLoadingDone = true,
                            showProgress = false
                        )
                    }
                    /**
                     *  Задержка между тем, как загрузились карточки, и тем, как скидывается "новая"
                     *  подсвеченная карта.
                     */
                    delay(300)
                    // The highlight lasts about 300 ms after the cards are shown, and then the new
                    // card guid is cleared.
                    _viewState.update {
                        it.copy(newCardGuid = null)
                    }
                }
                result.isFailure -> {
                    val e = result.exceptionOrNull()
                    when (e) {
                        is HandledException -> {
                            _viewState.update {
                                it.copy(
                                    initLoadingDone = true,
                                    uiEvent = UiEvent.Error(e.errorModel),
                                    showProgress = false
                                )
                            }
                        }
                        else -> _viewState.update {
                            it.copy(initLoadingDone = true, showProgress = false)
                        }
                    }
                }
            }
        }
    }

    fun deleteUserCard(
        phone: String,
        guid: String
    ) {
        viewModelScope.launch {
            _viewState.update { it.copy(showProgress = true) }
            val result = deleteCard(phone, guid)
            when {
                result.isSuccess -> {
                    _viewState.update {
                        // If no card has this guid, the list stays as it is, but the CardDeleted
                        // event is still sent.
                        val card = it.cards.find { card -> card.cardGuid == guid }
                        if (card != null) {
                            it.cards.remove(card)
                        }
                        it.copy(
                            uiEvent = UiEvent.Custom("CardDeleted"),
                            showProgress = false
                        )
                    }
                    // Three seconds later the event is reset, and that reset also clears any other
                    // event set in that time.
                    delay(3000)
                    onUiEventHandled()
                }
                result.isFailure -> {
                    val e = result.exceptionOrNull()
                    when (e) {
                        is HandledException -> {
                            _viewState.update {
                                it.copy(uiEvent = UiEvent.Error(e.errorModel), showProgress = false)
                            }
                        }
                        else -> _viewState.update { it.copy(showProgress = false) }
                    }
                }
            }
        }
    }

    /**
     * Called by deleteUserCard and by the screen once it has shown the current event.
     */
    fun onUiEventHandled() {
        _viewState.update { it.copy(uiEvent = UiEvent.Idle) }
    }
}
