/*
 * Stand-in for a string-building helper of a library known only by this name (not served), with
 * the one member app/solver/SparseSolverRow calls.
 */
package com.google.android.gms.measurement.internal;

public final class a_2 {
    private a_2() {
    }

    /**
     * A builder that starts with text.
     */
    public static StringBuilder i(String text) {
        return new StringBuilder(text);
    }
}
