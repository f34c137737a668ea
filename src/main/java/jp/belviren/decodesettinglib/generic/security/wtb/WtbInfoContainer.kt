package jp.belviren.decodesettinglib.generic.security.wtb

/** Web threat blocker settings. */
class WtbInfoContainer {
    /** The blocker's edition. */
    enum class WtbType { Basic, Premium }
}
