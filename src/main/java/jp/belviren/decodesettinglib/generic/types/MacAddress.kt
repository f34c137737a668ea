package jp.belviren.decodesettinglib.generic.types

import kotlinx.serialization.Serializable
import serializers.RawBytesSerializer

/**
 * A six-byte hardware address, stored as its raw bytes.
 */
@Serializable(with = MacAddress.Companion.Serializer::class)
class MacAddress(val bytes: ByteArray = ByteArray(6)) {

    override fun equals(other: Any?): Boolean = other is MacAddress && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    // "AA:BB:CC:DD:EE:FF"
    override fun toString(): String = bytes.joinToString(":") { "%02X".format(it) }

    companion object {
        /**
         * Six hex pairs, separated by ":" or "-" or not at all, to six bytes; null for anything
         * else.
         */
        fun toByteArray(text: String): ByteArray? {
            val hex = text.trim().replace(":", "").replace("-", "")
            if (hex.length != 12 || hex.any { Character.digit(it, 16) < 0 }) return null
            return ByteArray(6) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        }

        // Written as its six raw bytes.
        object Serializer : kotlinx.serialization.KSerializer<MacAddress> {
            override val descriptor = RawBytesSerializer.descriptor

            override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MacAddress) =
                RawBytesSerializer.serialize(encoder, value.bytes)

            override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MacAddress =
                MacAddress(RawBytesSerializer.deserialize(decoder))
        }
    }
}
