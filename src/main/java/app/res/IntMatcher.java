/*
 * Declares two int predicates, contains and matches, whose meanings implementations define.
 */
package app.res;

public interface IntMatcher {
    boolean contains(int i);

    boolean matches(int i);
}
