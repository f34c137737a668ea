package inputfilters

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only the ASCII characters of what is typed or pasted: with [mode] 1 the printable ones
 * (0x20-0x7e), otherwise any (0x00-0x7f).
 */
class AsciiInputFilter(private val mode: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val lowest = if (mode == 1) ' ' else '\u0000'
        val highest = if (mode == 1) '~' else '\u007f'
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in lowest..highest) {
                kept.append(c)
            }
        }
        // null keeps the input as it is.
        return if (kept.length == end - start) null else kept
    }
}
