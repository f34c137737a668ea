package markers

/**
 * Marks a class for special handling; checked by CommonUtils.hasMarkerAnnotation.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Marker
