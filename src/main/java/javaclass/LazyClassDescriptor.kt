package javaclass

import descriptors.ClassDescriptor

/**
 * A class descriptor whose members are resolved on first use.
 */
interface LazyClassDescriptor : ClassDescriptor
