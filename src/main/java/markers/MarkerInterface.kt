package markers

/**
 * Marker interface; checked by CommonUtils.implementsMarker.
 */
interface MarkerInterface
