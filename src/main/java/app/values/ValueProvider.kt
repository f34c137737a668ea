/*
 * Declares a read-only value of type T for implementations to supply.
 */
package app.values

interface ValueProvider<T> {
    val value: T
}
