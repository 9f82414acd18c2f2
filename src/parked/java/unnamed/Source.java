/*
 * Declares a single accessor for a SourceState.
 */
package unnamed;

public interface Source {
	SourceState getSource();
}
