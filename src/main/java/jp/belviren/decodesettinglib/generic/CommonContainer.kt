/*
 * Describes a serializable container in which each field carries a FieldSpec id and a fixed
 * length: a 32-byte hash, three strings of length 32, two one-byte enums and a MAC address of
 * length 6. The no-argument constructor fills every field with an empty or Unknown value. equals
 * and hashCode are written by hand because the generated ones would compare the ByteArray by
 * reference. Both methods cover the same seven fields, which keeps them consistent.
 */
package jp.belviren.decodesettinglib.generic

import annotations.ContainerSpec
import annotations.FieldSpec
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import serializers.EnumSerializer
import serializers.RawBytesSerializer
import app.values.ValueProvider

@Serializable
@ContainerSpec
public data class CommonContainer(

    @FieldSpec(id = 0, length = 32)
    @Serializable(with = RawBytesSerializer::class)
    public var Sha256_hash: ByteArray = ByteArray(size = 32),

    @FieldSpec(id = 1, length = 32)
    public var Format_version: String,

    @FieldSpec(id = 2, length = 32)
    public var Product_name: String,

    @FieldSpec(id = 3, length = 32)
    public var FW_version: String,

    @FieldSpec(id = 5, length = 1)
    public var Hardware_sw: HardwareSwitch,

    @FieldSpec(id = 6, length = 1)
    public var Mode: RunMode,

    @FieldSpec(id = 7, length = 6)
    public var Hardware_macaddr: MacAddress,
) {

    /**
     * The default parameter runs on each call, so every instance built here gets its own new
     * 32-byte array and no two instances share a hash buffer.
     */
    public constructor() : this(
        Format_version = "",
        Product_name = "",
        FW_version = "",
        Hardware_sw = HardwareSwitch.Unknown,
        Mode = RunMode.Unknown,
        Hardware_macaddr = MacAddress(),
    )

    // Compares the hash by content rather than by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommonContainer

        if (!Sha256_hash.contentEquals(other.Sha256_hash)) return false
        if (Format_version != other.Format_version) return false
        if (Product_name != other.Product_name) return false
        if (FW_version != other.FW_version) return false
        if (Hardware_sw != other.Hardware_sw) return false
        if (Mode != other.Mode) return false
        if (Hardware_macaddr != other.Hardware_macaddr) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode to match equals. Every field is a var, so changing one after the
        // object has been put into a hash set or map changes its hash, and the object can no
        // longer be found there.
        var result = Sha256_hash.contentHashCode()
        result = 31 * result + Format_version.hashCode()
        result = 31 * result + Product_name.hashCode()
        result = 31 * result + FW_version.hashCode()
        result = 31 * result + Hardware_sw.hashCode()
        result = 31 * result + Mode.hashCode()
        result = 31 * result + Hardware_macaddr.hashCode()
        return result
    }

    /**
     * Each constant is encoded as the single byte given by value, which matches the field
     * length of 1. Renumbering a constant changes the stored byte.
     */
    @Serializable(with = EnumSerializer::class)
    public enum class HardwareSwitch(private val code: Byte): ValueProvider<Byte> {

            Unknown(0),
            Router(1),
            AccessPoint(2),
            WirelessBridge(3),
            /**
             * Auto is the only constant here with no RunMode counterpart.
             */
            Auto(4);

        /**
         * value is what ValueProvider exposes, and code stays private, so callers can read the
         * byte only through value.
         */
        override val value: Byte get() {
                return code
            }
    }

    /**
     * Uses the same byte codes, 0 to 3, as HardwareSwitch for the names the two share, and has no
     * Auto. EnumSerializer writes each constant as its one-byte code.
     */
    @Serializable(with = EnumSerializer::class)
    public enum class RunMode(private val code: Byte): ValueProvider<Byte> {

            Unknown(0),
            Router(1),
            AccessPoint(2),
            WirelessBridge(3);

        override val value: Byte get() {
                return code
            }
    }
}
