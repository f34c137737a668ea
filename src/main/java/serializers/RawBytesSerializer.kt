/*
 * Serializes a ByteArray by handing the descriptor, serialize and deserialize straight to the
 * library's built-in ByteArraySerializer, so the encoded form is the same as that serializer's.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a byte array as its raw bytes.
 */
object RawBytesSerializer : KSerializer<ByteArray> {
    private val bytes = ByteArraySerializer()

    /**
     * Sharing the built-in descriptor lets a format treat a field using this serializer just as it
     * treats a plain ByteArray field.
     */
    override val descriptor: SerialDescriptor = bytes.descriptor

    override fun serialize(encoder: Encoder, value: ByteArray) = bytes.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): ByteArray = bytes.deserialize(decoder)
}
