/*
 * Lets an inserted chunk through only if every character is a letter, digit or underscore;
 * otherwise the whole chunk is dropped.
 */
package jp.belviren.airstationconnect.login;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!source.toString().matches("^[0-9a-zA-Z_]+$")) {
            return "";
        }
        return source;
    }
}
