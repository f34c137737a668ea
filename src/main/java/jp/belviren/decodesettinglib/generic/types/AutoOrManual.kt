/*
 * A two-way choice used by the guest port's lease address setting.
 */
package jp.belviren.decodesettinglib.generic.types

enum class AutoOrManual { Auto, Manual }
