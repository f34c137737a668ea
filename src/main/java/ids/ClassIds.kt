package ids

import descriptors.ClassDescriptor

object ClassIds {
    // The class's id is its fully qualified name.
    fun classId(descriptor: ClassDescriptor): String = descriptor.fqName
}
