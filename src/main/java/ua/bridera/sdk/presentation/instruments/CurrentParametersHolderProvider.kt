/*
 * Supplies a Koin parameters holder by calling whatever factory the Compose state holds at the
 * moment of the call.
 */
package ua.bridera.sdk.presentation.instruments

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

@ConsistentCopyVisibility
internal data class CurrentParametersHolderProvider(
    private val currentParametersDelegate: State<(() -> ParametersHolder)?>
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // The state is read on every call, so a replaced factory takes effect at once; a null
        // factory yields an empty holder.
        return currentParametersDelegate.value?.invoke() ?: emptyParametersHolder()
    }

}
