package types

/**
 * A type reference: its constructor names the class or alias it is built from.
 */
interface CallableRef {
    val constructor: Constructor

    interface Constructor {
        // A ClassDescriptor, a ConstructorDescriptor (alias) or null.
        val declarationDescriptor: Any?
    }
}
