/*
 * Holds one shared SerializerFactory built with type byte 8 when the class loads.
 */
package unnamed;

public abstract class StyleDefaults {

    public static final SerializerFactory DEFAULT = new SerializerFactory((byte)8);
}
