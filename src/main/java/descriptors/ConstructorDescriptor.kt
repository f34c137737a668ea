package descriptors

import types.CallableRef

/**
 * Describes a type alias: the type it stands for is its expandedType.
 */
interface ConstructorDescriptor {
    val expandedType: CallableRef
}
