package ua.bridera.sdk.utils.compose

/**
 * Drops events that follow the previous one too quickly, so a double tap runs its action once.
 */
interface MultipleEventsCutter {
    fun processEvent(event: () -> Unit)

    companion object
}

fun MultipleEventsCutter.Companion.get(): MultipleEventsCutter = MultipleEventsCutterImpl()

private class MultipleEventsCutterImpl : MultipleEventsCutter {
    private var lastEventTimeMs: Long = 0

    override fun processEvent(event: () -> Unit) {
        val now = System.currentTimeMillis()
        // An event within 300 ms of the last accepted one is ignored.
        if (now - lastEventTimeMs >= 300L) {
            lastEventTimeMs = now
            event.invoke()
        }
    }
}
