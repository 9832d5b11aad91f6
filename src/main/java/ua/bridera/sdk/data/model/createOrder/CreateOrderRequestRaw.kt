package ua.bridera.sdk.data.model.createOrder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ua.bridera.sdk.data.model.BrowserInfo

/**
 * Сырой запрос на создание заказа
 * 
 * @param order Данные заказа (сырой формат)
 * @param browserInfo Информация о браузере (опционально)
 * @param userInfo Информация о пользователе (опционально)
 */
@Serializable
internal data class CreateOrderRequestRaw(
    // Данные заказа (обязательно)
    @SerialName("order")
    val order: OrderRequestRaw,
    
    // Данные о браузере (опционально)
    @SerialName("browserInfo")
    val browserInfo: BrowserInfo? = null,
    
    // Данные о пользователе (опционально)
    @SerialName("userInfo")
    val userInfo: UserInfoRaw? = null
)
