package ua.bridera.sdk.presentation.userCards.addCard

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

// Falls back to empty parameters when no definition is set or it yields none.
fun koinParametersProvider(
    currentParameters: State<(() -> ParametersHolder?)?>
): ParametersHolder {
    // Reads the state on every call, so a replaced provider takes effect immediately.
    return currentParameters.value?.invoke() ?: emptyParametersHolder()
}
