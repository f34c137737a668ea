package jp.belviren.decodesettinglib.generic.security.kidstimer

/**
 * A weekly schedule: 3 bytes a day for 7 days (21 bytes).
 */
class KidsTimerSchedule(val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean = other is KidsTimerSchedule && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()
}
