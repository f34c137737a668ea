package descriptors

/**
 * Describes a class; fqName is its fully qualified name, e.g. "kotlin.Any".
 */
interface ClassDescriptor {
    val fqName: String
}
