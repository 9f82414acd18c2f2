/*
 * Declares a BaseTransition subclass that adds nothing, so it behaves exactly as the base class
 * does.
 */
package unnamed;

public final class EmptyTransition extends BaseTransition {
}
