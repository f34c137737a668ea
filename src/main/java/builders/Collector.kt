package builders

/**
 * Receives the declarations a synthetic contributor generates.
 */
interface Collector<T> {
    fun add(item: T)
}
