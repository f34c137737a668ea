package app.typing

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext

/** TypeSystemHelper for types declared in Java: default qualifiers come from the resolver context of the
 *  enclosing Java declaration, and annotations are merged into them by that context's qualifier resolver. */
class JavaTypeHelper(@JvmField val context: LazyJavaResolverContext) : TypeSystemHelper<AnnotationDescriptor>() {

    fun qualifierResolver(): AnnotationTypeQualifierResolver = context.components.annotationTypeQualifierResolver
}
