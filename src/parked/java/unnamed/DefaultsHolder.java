/*
 * Holds one shared DefaultsFactory built with type byte 3 when the class loads.
 */
package unnamed;

public abstract class DefaultsHolder {

    public static final DefaultsFactory DEFAULT = new DefaultsFactory((byte) 3);
}
