package builtins

/**
 * Class ids of the built-in types.
 */
object BuiltinNames {
    const val any: String = "kotlin.Any"
}
