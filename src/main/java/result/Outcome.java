/*
 * Enum with one constant, so any non-null Outcome is DONE.
 */
package result;

public enum Outcome {
    DONE
}
