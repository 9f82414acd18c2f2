/*
 * Declares a releasable job that can be cancelled with a cause and reports its parent Job.
 */
package unnamed;

public interface ChildJob extends Releasable {
	boolean cancelWithCause(Throwable cause);

	Job getParent();
}
