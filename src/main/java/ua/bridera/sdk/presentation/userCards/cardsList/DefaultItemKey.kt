package ua.bridera.sdk.presentation.userCards.cardsList

/**
 * Default per-item function for LazyList items: returns null for every item.
 */
private object DefaultItemKey : (Any?) -> Any? {
    /**
     * Null keys make Compose lazy lists fall back to index-based keys.
     */
    override fun invoke(i: Any?): Any? = null
}
