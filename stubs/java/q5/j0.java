/*
 * Stand-in for a type of a Kotlin reflection/descriptor library, known only by the name that
 * zaldeno/filter/NodeFilter uses (no served package holds it): a node whose b0() holder gives the
 * value that NodeFilter tests.
 */
package q5;

public interface j0 {
    Holder b0();

    interface Holder {
        /**
         * The held value, or null.
         */
        Object g();
    }
}
