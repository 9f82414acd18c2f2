/*
 * Marker interface that adds no members to Cloneable.
 */
package unnamed;

public interface Duplicable extends Cloneable
{
}
