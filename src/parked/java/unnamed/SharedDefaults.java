/*
 * Holds one shared ProviderKey, built once from a DefaultValueFactory of kind 3 and a kind byte of
 * 0.
 */
package unnamed;

public abstract class SharedDefaults {

    public static final ProviderKey SHARED_INSTANCE = new ProviderKey(new DefaultValueFactory((byte) 3), (byte) 0);
}
