package enums

/**
 * Read-only list view of an enum's constants.
 */
class EnumEntryList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>() {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T = entries[index]
}
