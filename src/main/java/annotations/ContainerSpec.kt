package annotations

/**
 * Marks a class as a container of the binary settings record; its properties carry FieldSpec.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ContainerSpec
