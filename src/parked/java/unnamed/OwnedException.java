/*
 * Base runtime exception that records the HostFragment it belongs to; a null fragment fails with
 * NullPointerException.
 */
package unnamed;

public abstract class OwnedException extends RuntimeException {
	public final HostFragment owner;

	public OwnedException(HostFragment fragment, String message) {
		super(message);
		fragment.getClass();
		this.owner = fragment;
	}
}
