/*
 * Lets a type report whether it is active through one method, isActive.
 */
package unnamed;

public interface Activatable {
    boolean isActive();
}
