/*
 * Holds one shared ProviderKey, built once at class load from a SerializerFactory, as a static
 * default.
 */
package unnamed;

public abstract class CodecHolder {
	public static final ProviderKey DEFAULT_CODEC = new ProviderKey(new SerializerFactory((byte) 15), (byte) 1);
}
