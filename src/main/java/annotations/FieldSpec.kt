package annotations

/**
 * Places a container property in the binary settings record: its field id and its fixed length
 * in bytes.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class FieldSpec(val id: Int, val length: Int)
