/*
 * Wraps an identifier string so that names compare, hash and print by that text alone.
 */
package names

/**
 * A simple (unqualified) declaration name.
 */
class Name(private val identifier: String) {
    fun asString(): String = identifier

    /**
     * Equal exactly when the identifier text matches, as hashCode requires.
     */
    override fun equals(other: Any?): Boolean = other is Name && other.identifier == identifier

    override fun hashCode(): Int = identifier.hashCode()

    override fun toString(): String = identifier
}
