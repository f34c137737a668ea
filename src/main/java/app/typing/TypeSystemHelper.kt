/*
 * Works out nullability for type parameters and types with the reflection library's internal type
 * model, and flattens a type into a list of frames. classifyUpperBounds uses findBounds and
 * nullabilityOf to decide whether a Java type parameter's bounds make it nullable and whether
 * enhanced bounds were used. collectTypes builds a root frame with merged default qualifiers and
 * walks its children depth first through collectRecursive.
 */
package app.typing

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as BoundedParameter
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker as TypeParamRef
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as TypeRef
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType as QualifierDefaults
import kotlin.reflect.jvm.internal.impl.types.KotlinType as ConcreteType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor as ParameterDeclaration
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext as TypeContext
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt as TypeUtils
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier as Nullability
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifierWithMigrationStatus as BoundsResult

abstract class TypeSystemHelper<TAnnotation> {

    /**
     * Returns null for anything that is not a lazy Java type parameter, when every bound is an
     * error type, or when findBounds finds nothing usable.
     */
    fun classifyUpperBounds(argumentType: TypeParamRef): BoundsResult? {
        if (argumentType !is ParameterDeclaration)
            return null
        if (argumentType !is BoundedParameter)
            throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $argumentType, ${argumentType::class}")
        val upperBounds = argumentType.upperBounds

        // 所有上界都满足 isError 时返回 null
        if (upperBounds.all { TypeContext.INSTANCE.isError(it) })
            return null

        val dynamicBounds = findBounds(upperBounds) ?: return null

        // 空列表或全部可空时为 NULLABLE
        val nullability = if (dynamicBounds.all { TypeContext.INSTANCE.isNullableType(it) })
            Nullability.NULLABLE
        else
            Nullability.NOT_NULL

        // Identity check: findBounds returns the same list when any bound has definite
        // nullability, so true means the bounds were swapped for TypeUtils.getEnhancement results.
        val isFlexibleUpperBounds = dynamicBounds !== upperBounds

        return BoundsResult(nullability, isFlexibleUpperBounds)
    }

    /**
     * Returns the bounds unchanged when any of them has definite nullability. Otherwise, if at
     * least one bound has an enhancement, the enhanced bounds replace the list and bounds without
     * one are dropped. For example, [A, B] where only B is enhanced gives [enhancement of B].
     */
    private fun findBounds(upperBounds: List<ConcreteType>): List<ConcreteType>? {
        if (upperBounds.isNotEmpty() && upperBounds.any { nullabilityOf(it) != null })
            return upperBounds

        if (upperBounds.isEmpty())
            return null

        return upperBounds.firstOrNull { TypeUtils.getEnhancement(it) != null }
            ?.let { upperBounds.mapNotNull { TypeUtils.getEnhancement(it) } }
    }

    companion object {
        @JvmStatic
        fun <T> collectRecursive(item: T, list: ArrayList<T>, children: ChildFrames) {
            list.add(item)
            val nested = children.invoke(item) as Iterable<T>?
            if (nested != null) {
                for (child in nested) {
                    collectRecursive(child, list, children)
                }
            }
        }

        @JvmStatic
        fun nullabilityOf(type: TypeRef): Nullability? {
            val lowerBound = TypeContext.INSTANCE.asFlexibleType(type)?.let { TypeContext.INSTANCE.lowerBound(it) }
                ?: TypeContext.INSTANCE.asRigidType(type)!!
            if (TypeContext.INSTANCE.isMarkedNullable(lowerBound))
                return Nullability.NULLABLE

            val upperBound = TypeContext.INSTANCE.asFlexibleType(type)?.let { TypeContext.INSTANCE.upperBound(it) }
                ?: TypeContext.INSTANCE.asRigidType(type)!!
            if (!TypeContext.INSTANCE.isMarkedNullable(upperBound))
                return Nullability.NOT_NULL

            return null
        }
    }

    /**
     * Needs this to be a JavaTypeHelper, else it throws ClassCastException. The root frame has no
     * parameter, and its qualifiers merge the context defaults with the type's own annotations.
     */
    fun collectTypes(type: TypeRef): ArrayList<TypeFrame> {
        val helper = this as JavaTypeHelper
        val defaults = helper.context.defaultTypeQualifiers
        val resolver = helper.qualifierResolver()
        val qualifiers = resolver.extractAndMergeDefaultQualifiers(defaults, (type as ConcreteType).annotations)
        val root = TypeFrame(type, qualifiers, null)
        val children = ChildFrames(this)
        val list = ArrayList<TypeFrame>(1)
        collectRecursive(root, list, children)
        return list
    }

    class TypeFrame(
        @JvmField val type: TypeRef,
        @JvmField val substitutedType: QualifierDefaults?,
        @JvmField val parameterType: TypeParamRef?
    )
}
