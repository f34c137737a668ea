/*
 * Declares a contract for types that expose a kotlinx serialization descriptor.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

interface DescriptorHolder<T> {

    val descriptor: SerialDescriptor
}
