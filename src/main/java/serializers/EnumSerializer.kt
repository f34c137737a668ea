package serializers

import app.values.ValueProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum constant of a settings container as the single byte its ValueProvider gives.
 * Named by the enum's own annotation, it is not told the enum's constants, so it reads only the
 * byte and cannot turn it back into a constant: decoding is refused.
 */
class EnumSerializer<T : ValueProvider<Byte>> : KSerializer<T> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("serializers.EnumSerializer", PrimitiveKind.BYTE)

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeByte(value.value)

    override fun deserialize(decoder: Decoder): T {
        val byte = decoder.decodeByte()
        throw SerializationException("Enum code $byte: the enum's constants are not known here")
    }
}
