package ua.bridera.sdk.presentation.userCards.cardsList

/**
 * Applies the key function to the item of [items] at the given index.
 */
private class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size; key sees the item itself.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
