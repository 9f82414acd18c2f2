/*
 * Declares a single test deciding whether a FilterTarget matches.
 */
package unnamed;

public interface TypeFilter {
    boolean matches(FilterTarget target);
}
