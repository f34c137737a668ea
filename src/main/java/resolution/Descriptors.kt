/*
 * Reports whether any object is a ClassDescriptor; null gives false.
 */
package resolution

import descriptors.ClassDescriptor

object Descriptors {
    fun isClass(descriptor: Any?): Boolean = descriptor is ClassDescriptor
}
