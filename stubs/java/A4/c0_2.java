/*
 * Stand-in for a descriptor type of a Kotlin reflection library, known only by the name that
 * zaldeno/filter/NodeFilter tests for (no served package holds it): one that wraps another value.
 */
package A4;

public interface c0_2 {
    /**
     * The wrapped value.
     */
    Object h_5();
}
