package app.typing

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/** Children of a frame in TypeSystemHelper.collectTypes: one frame per type argument of the frame's type, paired
 *  with the type parameter it stands for; its qualifiers are the frame's merged with the argument's annotations. */
class ChildFrames(private val helper: TypeSystemHelper<*>) {

    operator fun invoke(item: Any?): Iterable<TypeSystemHelper.TypeFrame> {
        val frame = item as TypeSystemHelper.TypeFrame
        val type = frame.type as KotlinType
        val resolver = (helper as JavaTypeHelper).qualifierResolver()
        return type.constructor.parameters.zip(type.arguments) { parameter, argument ->
            TypeSystemHelper.TypeFrame(argument.type,
                resolver.extractAndMergeDefaultQualifiers(frame.substitutedType, argument.type.annotations), parameter)
        }
    }
}
