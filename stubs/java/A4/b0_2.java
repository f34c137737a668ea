/*
 * Stand-in for a descriptor type of a Kotlin reflection library, known only by the name that
 * zaldeno/filter/NodeFilter tests for (no served package holds it).
 */
package A4;

public interface b0_2 {
}
