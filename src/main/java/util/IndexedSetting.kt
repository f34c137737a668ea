package util

/**
 * Reads numbered keys of a settings map: key "reservation" with index 3 reads "reservation3".
 */
object IndexedSetting {
    @Suppress("UNCHECKED_CAST")
    fun <T> bufpktFactory(key: String, index: Int, settings: Map<String, String>): T? =
        settings["$key$index"] as T?
}
