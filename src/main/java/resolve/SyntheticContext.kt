package resolve

/**
 * Context handed to synthetic contributors while a class is resolved.
 */
interface SyntheticContext
