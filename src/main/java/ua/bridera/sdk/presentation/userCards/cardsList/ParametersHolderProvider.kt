/*
 * Supplies Koin parameters from the latest lambda held in Compose state, read at each call.
 */
package ua.bridera.sdk.presentation.userCards.cardsList

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

private class ParametersHolderProvider(
    private val currentParameters: State<(() -> ParametersHolder)?>
) : () -> ParametersHolder {
    /**
     * A null lambda yields empty parameters.
     */
    override fun invoke(): ParametersHolder = currentParameters.value?.invoke() ?: emptyParametersHolder()
}
